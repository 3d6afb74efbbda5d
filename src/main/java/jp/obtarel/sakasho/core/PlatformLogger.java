/*
 * Loads the sakasho native library once, when this LoggerHolder implementation's class is
 * initialized.
 */
package jp.obtarel.sakasho.core;

import unnamed.LoggerHolder;

/**
 * プラットフォーム依存ログ処理実装クラス
 *
 */
public class PlatformLogger implements LoggerHolder {
    static {
        try {
            System.loadLibrary("sakasho");
        } catch (java.lang.UnsatisfiedLinkError e) {
            // A missing native library is caught here, so class initialization still completes.
            SakashoSystem.getLogger().getClass();
        }
    }
}
