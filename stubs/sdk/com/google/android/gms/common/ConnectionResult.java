/*
 * Stand-in for Google Play services (not the real library, which is not served here): why a connection
 * failed. The stand-in services are always available, so none is ever made by it.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
