/*
 * Stand-in for Google Play services' exception of the same name (Play services are not served
 * here): thrown when the services are missing. The stand-in services are always there.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
