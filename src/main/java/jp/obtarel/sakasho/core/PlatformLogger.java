package jp.obtarel.sakasho.core;

import unnamed.ia;

/**
 * プラットフォーム依存ログ処理実装クラス
 *
 */
public class PlatformLogger implements ia {
    static {
        // Runs once at class initialization; a missing native library doesn't stop it.
        try {
            System.loadLibrary("sakasho");
        } catch (java.lang.UnsatisfiedLinkError e) {
            SakashoSystem.e().getClass();
        }
    }
}
