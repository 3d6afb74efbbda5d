// Stand-in for Google Play services' exception of the same name (outside code, not part of this
// project): thrown by the AdvertisingIdClient stand-in, since Play services are not available here.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException() {
        super("Play services not available here");
    }
}
