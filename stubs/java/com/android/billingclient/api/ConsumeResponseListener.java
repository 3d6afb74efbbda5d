// Stand-in for Google Play Billing Library's ConsumeResponseListener
// (not served by a public registry). See BillingStandIn.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
