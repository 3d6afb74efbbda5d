// Stand-in for support.ActivityInitializer, an outside library class (not part of this project; the
// SDK's own classes are under jp.obtarel.sakasho and unnamed): initialize(activity) does nothing.
package support;

import android.app.Activity;

public class ActivityInitializer {
    public static void initialize(Activity activity) {
    }
}
