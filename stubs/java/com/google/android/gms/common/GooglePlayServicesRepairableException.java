// Stand-in for Google Play services' exception of the same name (outside code, not part of this
// project): declared by the AdvertisingIdClient stand-in and never thrown, since Play services are
// not available here at all.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
