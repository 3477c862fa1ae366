/*
 * Stand-in for Google Play services' exception of the same name (Play services are not served
 * here): thrown when the services need an update. The stand-in services never do.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode, String msg) {
        super(msg + " (" + errorCode + ")");
    }
}
