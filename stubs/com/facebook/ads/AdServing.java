// Stand-in for Facebook Audience Network (com.facebook.ads): the stand-in's own serving of a request.
// A request is answered on the main thread with a plain ad when it names a placement and the device
// is online, else with the network's error.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

final class AdServing {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServing() {
    }

    /**
     * The error the request gets, or null when it is answered with an ad.
     */
    static AdError check(Context context, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return AdError.INTERNAL_ERROR;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return AdError.NETWORK_ERROR;
        }
        return null;
    }

    static void post(Runnable answer) {
        MAIN.post(answer);
    }

    static TextView createCreative(Context context, String placementId) {
        TextView creative = new TextView(context);
        creative.setText("Test Ad\n" + placementId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.BLACK);
        creative.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        return creative;
    }
}
