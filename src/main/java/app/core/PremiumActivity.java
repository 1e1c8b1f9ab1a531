/*
 * Builds one tappable row per entry of PLANS. Each row captures its own sku and launches a billing
 * flow for it. The page closes when the bus message R.id.nq reaches handleMessage.
 */
package app.core;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

/**
 * The premium page (com.cp3A19): offers the subscription plans and starts the purchase flow of the
 * one tapped. A plan's sku is the name of its string. The page closes once a purchase has made
 * the user premium (R.id.nq).
 */
public class PremiumActivity extends BaseThemeActivity {
    /**
     * The order here is the order of the rows on the page.
     */
    public static final int[] PLANS = {StringIds.app_monthly, StringIds.app_6_month, StringIds.app_yearly};

    @Override
    public int getLayoutId() {
        return R.layout.premium_page;
    }

    @Override
    public String getTitleText() {
        return getLocalizedString(R.string.premium_title);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        ViewGroup planList = findViewById(R.id.premium_plans);
        for (int plan : PLANS) {
            TextView planView = (TextView) getLayoutInflater().inflate(R.layout.premium_plan, planList, false);
            planView.setText(getLocalizedString(plan));
            // getResourceEntryName gives the bare resource name, without package or type. Each
            // row's lambda captures its own value.
            String sku = getResources().getResourceEntryName(plan);
            planView.setOnClickListener(v -> startPurchase(sku));
            planList.addView(planView);
        }
    }

    public final void startPurchase(String sku) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).build();
        app.billingClient.launchBillingFlow(this, params);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handling runs first; only then does the page close on R.id.nq.
        super.handleMessage(msg);
        if (msg.what == R.id.nq) {
            finish();
        }
    }
}
