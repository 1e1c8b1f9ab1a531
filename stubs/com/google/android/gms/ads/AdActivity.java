// Stand-in for Google Mobile Ads (play-services-ads <=19): the SDK's activity that shows a full-screen
// ad (interstitial or rewarded). It shows a plain creative with a close button, and tells the ad
// when it is opened and when it is closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class AdActivity extends Activity {
    /**
     * The full-screen ad that the activity shows.
     */
    public interface Host {
        String getAdUnitId();

        void onOpened();

        void onClosed();
    }

    private static Host pending;
    private Host host;

    public static void start(Context context, Host host) {
        pending = host;
        Intent intent = new Intent(context, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = pending;
        pending = null;
        if (host == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        root.addView(AdServing.createCreative(this, host.getAdUnitId()),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        host.onOpened();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (host != null) {
            Host closed = host;
            host = null;
            closed.onClosed();
        }
    }
}
