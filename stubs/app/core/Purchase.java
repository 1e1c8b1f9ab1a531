// Stand-in for Google Play Billing (the renamed Purchase and Purchase.PurchasesResult).
package app.core;

import java.util.List;

/**
 * One purchase: its token, its state (1 purchased, 2 pending) and whether it was acknowledged.
 */
public class Purchase {
    public final String purchaseToken;
    public final int purchaseState;
    public boolean acknowledged;

    public Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * The answer of BillingClient.queryPurchases: a response code and the purchases held.
     */
    public static class PurchasesResult {
        public final int responseCode;
        public final List<Purchase> purchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
