// Stand-in for the MoPub SDK (not served): the SDK's activity that shows an interstitial full screen.
// It shows a plain creative with a close button.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MoPubActivity extends Activity {
    interface Host {
        void onShown();

        void onDismissed();
    }

    private static Host pending;
    private static String pendingAdUnit;
    private Host host;

    static void start(Context context, String adUnitId, Host host) {
        pending = host;
        pendingAdUnit = adUnitId;
        Intent intent = new Intent(context, MoPubActivity.class);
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
        root.addView(AdServing.createCreative(this, pendingAdUnit),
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
        host.onShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (host != null) {
            Host dismissed = host;
            host = null;
            dismissed.onDismissed();
        }
    }
}
