// Stand-in for Google Mobile Ads (play-services-ads <=19): the stand-in's own serving of a request,
// which the Audience Network and MoPub stand-ins share. A request is answered on the main thread, as
// the SDKs answer, with a plain ad when it names an ad unit and the device is online, else with the
// SDK's error.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public final class AdServing {
    /**
     * The adapter the SDK reports for an ad it served itself.
     */
    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdServing() {
    }

    /**
     * The error code the request gets, or -1 when it is answered with an ad.
     */
    public static int check(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return isOnline(context) ? -1 : AdRequest.ERROR_CODE_NETWORK_ERROR;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /**
     * The plain creative of a served ad: its label on a light background.
     */
    public static TextView createCreative(Context context, String adUnitId) {
        TextView creative = new TextView(context);
        creative.setText("Test Ad\n" + adUnitId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.BLACK);
        creative.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        return creative;
    }
}
