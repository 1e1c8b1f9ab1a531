// Stand-in for the MoPub SDK (not served): the stand-in's own serving of a request. A request is
// answered on the main thread with a plain ad when it names an ad unit and the device is online,
// else with the SDK's error.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdServing {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServing() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    static TextView createCreative(Context context, String adUnitId) {
        TextView creative = new TextView(context);
        creative.setText("Test Ad\n" + adUnitId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.BLACK);
        creative.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        return creative;
    }
}
