// Stand-in for Google Play Billing (the renamed BillingFlowParams, also used as the acknowledge parameters).
package app.core;

/**
 * Parameters of a billing call: the plan (sku) of a purchase flow, or the token of a purchase to
 * acknowledge.
 */
public class BillingFlowParams {
    public String sku;
    public String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        public final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
