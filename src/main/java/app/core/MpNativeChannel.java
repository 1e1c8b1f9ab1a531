/*
 * Loads one MoPub native ad for a scene and builds the card that shows it. The three layout ids
 * must be set before load, because load builds a static and a video renderer from them and then
 * requests an ad. onNativeLoad stores the NativeAd and tells the listener that it loaded and is
 * ready. createView then inflates the card layout and puts MoPub's rendered view in its media
 * slot. The text and URL getters read from the ad only when it is a static one.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import color.phone.theme.videotone.hd3d.R;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.List;

/**
 * MoPub native ads. MoPub renders the ad into the native layout (static ads) or the video layout
 * (video ads), and the rendered view is shown inside the card layout.
 */
public class MpNativeChannel extends NativeChannel {
    /**
     * Both objects live from a load until destroy, and a new load destroys them first.
     */
    public MoPubNative moPubNative;
    public NativeAd nativeAd;
    /**
     * Layout resource ids; each stays 0, the int default, until its setter is called.
     */
    public int nativeLayout;
    public int videoLayout;
    public int cardLayout;

    public MpNativeChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void setNativeLayout(int layoutId) {
        this.nativeLayout = layoutId;
    }

    public void setVideoLayout(int layoutId) {
        this.videoLayout = layoutId;
    }

    public void setCardLayout(int layoutId) {
        this.cardLayout = layoutId;
    }

    @Override
    public void load() throws AdLoadException {
        super.load();
        // Releases the previous ad and request, so createView returns null from here until the new
        // ad arrives.
        destroy();
        moPubNative = new MoPubNative(AppContextHolder.getAppContext(), unitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                // The ad is kept before the listener hears of it, so a listener that builds the
                // view at once finds it.
                nativeAd = ad;
                ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        reportClick();
                    }
                });
                if (listener != null) {
                    listener.onLoaded(MpNativeChannel.this);
                    listener.onReady(MpNativeChannel.this);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (listener != null) {
                    listener.onFailed(MpNativeChannel.this, errorCode.ordinal(), errorCode.toString());
                }
            }
        });
        // Both renderers bind the same title, text and call-to-action ids, so both the native and
        // the video layout must contain views with these ids.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(nativeLayout)
                .titleId(R.id.adv_sdk_title)
                .textId(R.id.adv_sdk_desc)
                .callToActionId(R.id.adv_sdk_install_dl)
                .build()));
        moPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(new MediaViewBinder.Builder(videoLayout)
                .titleId(R.id.adv_sdk_title)
                .textId(R.id.adv_sdk_desc)
                .callToActionId(R.id.adv_sdk_install_dl)
                .build()));
        moPubNative.makeRequest();
    }

    /**
     * The card with MoPub's rendered ad in its content slot, or null before an ad is loaded.
     */
    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // Inflated without a parent, so the card's root gets no layout params from a container
        // until the caller adds it.
        View card = LayoutInflater.from(context).inflate(cardLayout, null);
        ViewGroup slot = card.findViewById(R.id.adv_sdk_media_container);
        // createAdView inflates the ad layout against the slot, renderAdView fills in the assets
        // and prepare ties the view to the ad's events; only then is it added to the slot.
        View adView = nativeAd.createAdView(context, slot);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        slot.addView(adView);
        return card;
    }

    @Override
    public void bindView(View adView, List<View> clickableViews) {
        if (nativeAd != null) {
            nativeAd.prepare(adView);
        }
    }

    public StaticNativeAd getStaticAd() {
        // A video ad, or no ad at all, gives null here, and the getters below then return an empty
        // string.
        return nativeAd != null && nativeAd.getBaseNativeAd() instanceof StaticNativeAd
                ? (StaticNativeAd) nativeAd.getBaseNativeAd() : null;
    }

    @Override
    public String getSourceName() {
        return "mp";
    }

    @Override
    public String getCallToAction() {
        return getStaticAd() == null ? "" : getStaticAd().getCallToAction();
    }

    @Override
    public String getBody() {
        return getStaticAd() == null ? "" : getStaticAd().getText();
    }

    @Override
    public String getIconUrl() {
        // Null and empty URLs both become "". NativeAdView.showImage reads "" as no image and
        // hides the view.
        String url = getStaticAd() == null ? null : getStaticAd().getIconImageUrl();
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public String getImageUrl() {
        String url = getStaticAd() == null ? null : getStaticAd().getMainImageUrl();
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public String getHeadline() {
        return getStaticAd() == null ? "" : getStaticAd().getTitle();
    }

    @Override
    public void destroy() throws AdLoadException {
        // The ad is destroyed before the MoPubNative that loaded it. Both fields are nulled, so a
        // second call does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
    }
}
