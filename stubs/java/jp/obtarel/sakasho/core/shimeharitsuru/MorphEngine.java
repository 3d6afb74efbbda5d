// Stand-in for the outside morphological-analysis engine that SakashoNgWords.initializeMorphEngine
// loads (a native library and its dictionary under path; not part of this project): it loads
// nothing, keeps what it was given, and is open until close().
package jp.obtarel.sakasho.core.shimeharitsuru;

public class MorphEngine {
    public final String path;
    public final String libraryName;
    public final String pattern;

    private MorphEngine(String path, String libraryName, String pattern) {
        this.path = path;
        this.libraryName = libraryName;
        this.pattern = pattern;
    }

    public static MorphEngine load(String path, String libraryName, String pattern) {
        return new MorphEngine(path, libraryName, pattern);
    }

    public void close() {
    }
}
