// Stand-in for Google Play services (com.google.android.gms:play-services-base), ApiException:
// the failure the sign-in stand-in answers with.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
