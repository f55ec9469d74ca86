// Stand-in for the Play Billing client (com.android.billingclient:billing), BillingResult.
package com.android.billingclient.api;

/**
 * Holds a response code and debug message; unlike Play Billing's BillingResult, it has no public
 * newBuilder().
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
