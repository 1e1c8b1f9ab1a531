// Stand-in for Google Play Billing (the renamed BillingClient): no store is reachable, so it answers
// unpaid: it holds no purchase, a purchase flow ends cancelled, and only a test's own
// deliverPurchase call hands the app a purchase.
package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the purchases handed in and tells its listener of new purchases and acknowledges.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    public final PurchaseListener listener;
    public final List<Purchase> purchases = new ArrayList<>();

    public BillingClient(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * The purchases held, of any type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Ignores skuType and returns every held purchase, unlike Play Billing, which returns only
        // purchases of that type.
        return new Purchase.PurchasesResult(OK, new ArrayList<>(purchases));
    }

    /**
     * Nobody can pay here: the flow ends cancelled, with no purchase.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Reports USER_CANCELED at once and opens no screen, unlike Play Billing, which shows the
        // purchase UI.
        listener.onPurchasesUpdated(new AcknowledgeResult(USER_CANCELED), null);
    }

    /**
     * Marks the held purchase with the token of params as acknowledged.
     */
    public void acknowledgePurchase(BillingFlowParams params, PurchaseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
                responseListener.onAcknowledgeResult(new AcknowledgeResult(OK));
                return;
            }
        }
        responseListener.onAcknowledgeResult(new AcknowledgeResult(ITEM_NOT_OWNED));
    }

    /**
     * For tests: the store reports a completed purchase, which is held from now on.
     */
    public void deliverPurchase(Purchase purchase) {
        purchases.add(purchase);
        listener.onPurchasesUpdated(new AcknowledgeResult(OK), Collections.singletonList(purchase));
    }
}
