package jp.obtarel.sakasho.core.shimeharitsuru;

/**
 * The NG-word engine.
 */
public class SakashoNgWords {
    /** Forgets what the engine holds; called on release. */
    public static void reset() {
    }
}
