/*
 * Activity that shows a native ad for the entrance named in its intent. launch starts sccdA2 in a
 * new task with the entrance name. onCreate sets the layout and calls handleIntent, which
 * onNewIntent also calls for each later intent. handleIntent resolves the StepType, takes the
 * scene's current ad and binds it into a new NativeAdView in the layout's container. It passes
 * shown and closed events on to the scene's presenter. A null intent, an ad that is not an
 * AdProvider, or a bind failure closes the page.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sccdA2;

public class NativeAdActivity extends BaseAdActivity {

    public static void launch(Context context, String entranceType) {
        // Targets sccdA2; the entrance name travels in the entranceType extra that handleIntent
        // reads back.
        Intent intent = new Intent(context, sccdA2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entranceType", entranceType);
        context.startActivity(intent);
    }

    @Override
    public void closePage() {
        finish();
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            closePage();
            return;
        }
        this.entrance = StepType.fromName(intent.getStringExtra("entranceType"));
        AdType adType = this.entrance.getScene().getAdType();
        // The scene must be an AdPresenter, because it is cast to one both here and below.
        ChannelInfo channelInfo = ((AdPresenter) this.entrance.getScene()).getCurrentAd();
        // This check also catches a null current ad, since instanceof is false for null.
        if (!(channelInfo instanceof AdProvider)) {
            closePage();
            return;
        }
        AdProvider provider = (AdProvider) channelInfo;
        NativeAdView adView = new NativeAdView(this);
        // A bind failure closes the page, as when there is no ad to show.
        try {
            adView.bind(adType, provider);
        } catch (AdLoadException e) {
            e.printStackTrace();
            closePage();
            return;
        }
        final AdPresenter presenter = (AdPresenter) this.entrance.getScene();
        adView.setEventListener(new AdEventListener() {
            @Override
            public void onAdShown(AdItem ad) {
                // Only interstitial and full-screen presenters are told about a shown ad; other
                // presenter types get no call.
                if (presenter instanceof InterstitialAdPresenter) {
                    ((InterstitialAdPresenter) presenter).onAdShown();
                } else if (presenter instanceof FullScreenAdPresenter) {
                    ((FullScreenAdPresenter) presenter).onAdShown();
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                // A closed ad notifies the presenter first, and the page is closed after that.
                if (presenter instanceof InterstitialAdPresenter) {
                    ((InterstitialAdPresenter) presenter).onAdClosed();
                } else if (presenter instanceof FullScreenAdPresenter) {
                    ((FullScreenAdPresenter) presenter).onAdClosed();
                }
                NativeAdActivity.this.closePage();
            }

            @Override
            public void onAdFailed(AdItem ad, int retCode) {
            }
        });
        adView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each key event on the view, whether down or up, closes the page and is consumed.
                NativeAdActivity.this.closePage();
                return true;
            }
        });
        try {
            ViewGroup viewGroup = findViewById(AdViewIds.ad_native_container);
            // Clearing the container first means a later intent replaces the ad shown for an
            // earlier one.
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            // Detaching guards addView, which throws when the view already has a parent.
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            viewGroup.addView(adView);
        } catch (Exception e2) {
            // A missing container or a failed add is only logged, and the page stays open without
            // an ad.
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayouts.adv_native_to_interstitial);
        setupWindow();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
