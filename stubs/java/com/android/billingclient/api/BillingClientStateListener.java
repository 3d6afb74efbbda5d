// Stand-in for Google Play Billing Library's BillingClientStateListener
// (not served by a public registry). See BillingStandIn.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
