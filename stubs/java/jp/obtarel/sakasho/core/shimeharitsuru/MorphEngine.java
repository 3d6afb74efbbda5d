// Stand-in for the outside morphological-analysis engine that SakashoNgWords.initializeMorphEngine
// loads (a native library and its dictionary under path; not part of this project): it loads
// nothing and is open until close().
package jp.obtarel.sakasho.core.shimeharitsuru;

public class MorphEngine {
    public static MorphEngine load(String path, String libraryName, String pattern) {
        return new MorphEngine();
    }

    public void close() {
    }
}
