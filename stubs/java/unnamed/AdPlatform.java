// Stand-in for the outside ad platform SDK (not part of this project): one instance per process,
// holding the device uid, which is the project's own DeviceIdProvider uuid. No network.
package unnamed;

import android.content.Context;

public class AdPlatform {
    private static AdPlatform instance;

    public final String deviceUid;

    private AdPlatform(Context context) {
        deviceUid = DeviceIdProvider.getInstance().loadOrCreateUuid(context).toString();
    }

    public static synchronized AdPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new AdPlatform(context);
        }
        return instance;
    }
}
