// Stand-in for Google Play Billing (the renamed listeners: client state, purchases updated, acknowledge response).
package app.core;

import java.util.List;

/**
 * Receives the billing client, the purchases it hands over and the answer to an acknowledge.
 */
public interface PurchaseListener {
    void setBillingClient(BillingClient client);

    void onAcknowledgeResult(AcknowledgeResult result);

    void onPurchasesUpdated(AcknowledgeResult billingResult, List<Purchase> purchases);
}
