// Stand-in for Google Play services' advertising id client (outside code, not part of this
// project): Play services are not available here, so getAdvertisingIdInfo always throws.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException();
    }

    /** Never handed out here. */
    public static final class Info {
        private Info() {
        }

        /**
         * A fixed null here; Play services' Info gives the device's own advertising id.
         */
        public String getId() {
            return null;
        }

        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    }
}
