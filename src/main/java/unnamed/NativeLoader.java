/*
 * Loads the native "sakasho" library when the class is initialized; an UnsatisfiedLinkError is
 * caught, so class loading still completes.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class NativeLoader implements LoggerHolder {
    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError ex) {
            SakashoSystem.getLogger();
        }
    }
}
