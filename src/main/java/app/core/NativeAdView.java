/*
 * Builds a native ad card inside this FrameLayout and reports its showing and closing. show
 * replaces any earlier card. A MoPub ad brings its own view; other ads fill a standard card from
 * the provider's headline, body, call to action and image URLs, wrapped for AdMob in a
 * UnifiedNativeAdView. A Facebook ad also shows its social text. The shown and closed flags are
 * never reset, so each view reports its first attachment and its close at most once, even if show
 * runs again.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a native ad in the native card: MoPub ads as MoPub renders them, other ads from their
 * assets, registered with their network. A scene's ad reports its first showing to the
 * NativeViewListener; an ad on an ad page has a close button, and reports its showing and closing
 * (by the button or by the page finishing) to the AdEventListener.
 */
public class NativeAdView extends FrameLayout {
    public NativeViewListener viewListener;
    public AdEventListener eventListener;
    /**
     * Set only by the scene form of bind; otherwise null, and it is passed to onDisplayed as null.
     */
    public BaseAd ad;
    public AdProvider provider;
    /**
     * Both flags only ever change from false to true.
     */
    public boolean shown;
    public boolean closed;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * The two overloads are chosen by the argument's static type, so a plain null argument needs a
     * cast to pick one.
     */
    public void setEventListener(NativeViewListener listener) {
        this.viewListener = listener;
    }

    public void setEventListener(AdEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The kind of native ad this view shows for a scene.
     */
    public AdType getNativeType() {
        return AdType.AM_NATIVE;
    }

    /**
     * A scene's ad, for a container of a screen.
     */
    public void bind(BaseAd ad, NativeChannel channel) throws AdLoadException {
        this.ad = ad;
        // closable is false, so a scene's ad never shows the close button.
        show(getNativeType(), channel, false);
    }

    /**
     * An ad for the ad page, which the user closes.
     */
    public void bind(AdType adType, AdProvider provider) throws AdLoadException {
        show(adType, provider, true);
    }

    public void show(AdType adType, AdProvider provider, boolean closable) throws AdLoadException {
        this.provider = provider;
        // Clears the previous card. If the code below throws, the view is left empty; otherwise it
        // holds exactly the new card.
        removeAllViews();
        Context context = getContext();
        View card;
        // A MoPub ad is rendered by its channel, and a null view means no ad has loaded.
        if (adType == AdType.MP_NATIVE) {
            card = provider.createView(context);
            if (card == null) {
                throw new AdLoadException(provider.getAdUnitId(), provider.getSourceName(), "no ad to show");
            }
        } else {
            // An empty headline is taken to mean no loaded ad, so a non-MoPub channel must return
            // a headline for its ad to show.
            if (TextUtils.isEmpty(provider.getHeadline())) {
                throw new AdLoadException(provider.getAdUnitId(), provider.getSourceName(), "no ad to show");
            }
            // Inflating against this view supplies layout params without attaching the card
            // (false). The card is added last, once it is fully built.
            card = LayoutInflater.from(context).inflate(R.layout.adv_mp_fb_native_card, this, false);
            ViewGroup slot = card.findViewById(R.id.adv_sdk_media_container);
            View content = LayoutInflater.from(context).inflate(R.layout.ad_mopub_natvie_card_layout, slot, false);
            TextView title = content.findViewById(R.id.adv_sdk_title);
            TextView desc = content.findViewById(R.id.adv_sdk_desc);
            TextView action = content.findViewById(R.id.adv_sdk_install_dl);
            ImageView icon = content.findViewById(R.id.adv_sdk_install_icon);
            ImageView image = content.findViewById(R.id.adv_sdk_install_image);
            title.setText(provider.getHeadline());
            desc.setText(provider.getBody());
            action.setText(provider.getCallToAction());
            showImage(icon, provider.getIconUrl());
            showImage(image, provider.getImageUrl());
            ViewGroup holder;
            if (adType == AdType.AM_NATIVE) {
                // AdMob counts clicks on the asset views of its own ad view.
                UnifiedNativeAdView unified = new UnifiedNativeAdView(context);
                unified.setHeadlineView(title);
                unified.setBodyView(desc);
                unified.setCallToActionView(action);
                unified.setIconView(icon);
                unified.setImageView(image);
                holder = unified;
            } else {
                holder = new FrameLayout(context);
            }
            holder.addView(content);
            slot.addView(holder);
            // The holder and the five asset views go to the provider, so the channel can register
            // them with its own network for clicks.
            List<View> clickableViews = Arrays.<View>asList(title, desc, action, icon, image);
            provider.bindView(holder, clickableViews);
        }
        // The social line is made visible only for Facebook ads; for every other ad the layout's
        // own visibility stands.
        TextView social = card.findViewById(R.id.tv_fb_social_text);
        if (adType == AdType.FB_NATIVE) {
            social.setVisibility(VISIBLE);
            if (provider instanceof FbNativeChannel) {
                social.setText(((FbNativeChannel) provider).getSocialContext());
            }
        }
        View close = card.findViewById(R.id.adv_sdk_close_btn);
        // The click listener is set even when the button is hidden, and a GONE view takes no taps.
        close.setVisibility(closable ? VISIBLE : GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(card);
    }

    public final void showImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(view);
    }

    public final void close() {
        // A tap followed by the page finishing reaches here twice, but onAdClosed fires only once.
        if (closed) {
            return;
        }
        closed = true;
        if (eventListener != null) {
            eventListener.onAdClosed(provider);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null provider means show has not run, so attaching an empty view reports nothing and
        // leaves the report to the first attachment after show.
        if (shown || provider == null) {
            return;
        }
        shown = true;
        if (viewListener != null) {
            viewListener.onDisplayed(ad);
        }
        if (eventListener != null) {
            eventListener.onAdShown(provider);
        }
    }

    /**
     * An ad page that goes away (back key, finish) closes its ad.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a finishing activity counts: a detach while the activity stays does not close the
        // ad, and an ad that was never shown is never reported closed.
        if (shown && eventListener != null && getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            close();
        }
    }
}
