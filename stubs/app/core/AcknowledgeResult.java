// Stand-in for Google Play Billing (the renamed BillingResult): the response code of a billing call.
package app.core;

/**
 * The answer of a billing call: 0 is OK (see the codes in BillingClient).
 */
public class AcknowledgeResult {
    public final int responseCode;

    public AcknowledgeResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
