/*
 * Loads ads for one scene by trying its channel ads one after another, then turns the winning
 * channel into a view or a set of lifecycle callbacks for subclasses. startLoad copies the scene
 * ad's channel list into the inner WaterfallLoader, which loads one channel at a time. Each
 * channel's failure callback advances the shared index and calls tryNext, and running out of
 * channels ends in onLoadFailed, which resets everything. A channel that becomes ready is stored
 * in the inherited channel field, which getView, getAdId and getAdKey then read to pick a view
 * builder or a name. Subclasses supply the abstract callbacks and the native view, and may
 * override the empty hooks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates ad loading, display, and lifecycle for a scene.
 * Contains a nested WaterfallLoader that tries each channel ad
 * in sequence until one loads successfully.
 */
public abstract class AdPresenter extends BaseAdPresenter {

    /**
     * The scene passed here is later the key for AdRegistry lookups, for the policy from
     * getAdConfig, and for the category and name used in getAdId and getAdKey.
     */
    public AdPresenter(AppContextHolder holder, StepType scene) {
        super(holder, scene);
    }

    /**
     * Created on first use by startLoad and then kept across loads; reset only empties its list
     * and index and does not replace it.
     */
    public WaterfallLoader loader;

    /**
     * When true and no Activity is current, an Am interstitial is not loaded; onLoadSkipped fires
     * instead and the waterfall stops there with true.
     */
    public boolean deferShow = false;

    /**
     * Read only by the Am banner onReady callback. When true and a banner is already the current
     * channel, a newly ready banner is reported through onBannerReloaded and does not replace the
     * channel.
     */
    public boolean reloading = false;

    public abstract NativeAdView createNativeAdView();

    public abstract void onAdLoaded(AdType adType);

    public abstract void onAdDismissed(AdType adType);

    public abstract void onAdFailed(AdType adType, int errorCode);

    public abstract void onAdOpened(AdType adType);

    public abstract void onAdDisplayed(AdType adType);

    public abstract void onAdReady(AdType adType);

    public abstract void onChannelLoadStarted(AdType adType);


    /**
     * Looks up a module by a fixed key and casts it, so a module of another type under that key
     * throws ClassCastException here; getAdConfig and startLoad both go through this.
     */
    public AdManager getAdManager() {
        return (AdManager) this.context.getModule("a2d6_od25412le");
    }


    /**
     * Evaluate whether the current ad can be displayed.
     */
    @Override
    public boolean canShow() {
        // A missing ad or a missing policy each give false before the policy is asked, so the
        // policy only ever sees a non-null ad.
        SceneAd ad = getAd();
        if (ad == null) {
            return false;
        }
        ScenePolicy adConfig = getAdConfig();
        if (adConfig == null) {
            return false;
        }
        return adConfig.canShow(ad);
    }

    /**
     * Evaluate whether the current ad can be reloaded.
     */
    public boolean canReload() {
        // Same guard order as canShow, but ends in the policy's reload rule.
        SceneAd ad = getAd();
        if (ad == null) {
            return false;
        }
        ScenePolicy adConfig = getAdConfig();
        if (adConfig == null) {
            return false;
        }
        return adConfig.canReload(ad);
    }

    /**
     * Cancel the current load and release resources.
     */
    @Override
    public void reset() {
        // Channel is cleared first, so getView and getAdId see no ad even if the steps below
        // fail.
        this.channel = null;
        // After this, a late failure callback from a channel still loading raises index to 1,
        // finds 1 >= 0 entries in the emptied list, and calls onLoadFailed, which repeats this
        // reset.
        releaseLoader();
        destroyAd();
    }


    /**
     * Looks the scene's ad up again by scene code instead of using a cached reference. An
     * AdLoadException from the lookup or from destroy is printed and swallowed, so reset always
     * returns normally.
     */
    public final void destroyAd() {
        try {
            SceneAd ad = AdRegistry.getInstance().getAd(this.scene.getCode());
            if (ad != null) {
                ad.destroy();
            }
        } catch (AdLoadException e) {
            e.printStackTrace();
        }
    }

    public final void releaseLoader() {
        if (this.loader != null) {
            this.loader.reset();
        }
    }

    public void onLoadStart() {
    }

    /**
     * Reports opened, then ready, in that order. Most ready paths use this, while the Am banner,
     * Am native and web interstitial paths call onAdReady alone and never report opened.
     */
    public final void onLoadComplete(AdType channelType) {
        onAdOpened(channelType);
        onAdReady(channelType);
    }

    /**
     * Reached when a failure callback finds no further channel to try; by default it clears the
     * channel, the loader state and the registered ad.
     */
    public void onLoadFailed() {
        reset();
    }

    /**
     * Hook invoked when a banner finishes loading again while a banner is already shown.
     */
    public final void onBannerReloaded(AdType channelType) {

    }

    public void onAdClicked() {
    }

    public void onAdRewarded() {
    }

    public int getNativeLayoutId() {
        return R.layout.ad_mopub_natvie_card_layout;
    }

    public int getVideoLayoutId() {
        return R.layout.ad_mopub_video_natvie_card_layout;
    }

    /**
     * Display is reported before binding, so it is reported even when bind throws and null is
     * returned. The cast needs the channel to be an MpNativeChannel, which getView checks before
     * calling this.
     */
    public final View createMpNativeView(BaseAd ad) {
        NativeAdView nativeAdView = new MpNativeAdView(context);
        try {
            onAdDisplayed(AdType.MP_NATIVE);
            nativeAdView.bind(ad, (MpNativeChannel) this.channel);
            return nativeAdView;
        } catch (AdLoadException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final View getBannerView() {
        // Stays ALL only when the channel is neither an Am nor an Mp banner, and in that case
        // creativeView stays null and the method returns before the value is used.
        AdType bannerType = AdType.ALL;
        View creativeView = null;
        if (this.channel instanceof AmBannerChannel) {
            creativeView = ((AmBannerChannel) this.channel).getView();
            bannerType = AdType.AM_BANNER;
        } else if (this.channel instanceof MpBannerChannel) {
            creativeView = ((MpBannerChannel) this.channel).getView();
            bannerType = AdType.MP_BANNER;
        }

        if (creativeView == null) {
            return null;
        }
        // An Android view can have only one parent, so the banner is taken out of its previous
        // container before being returned for a new one; removeAllViews also empties anything else
        // in that container.
        if (creativeView.getParent() != null) {
            final ViewGroup viewGroup = (ViewGroup) creativeView.getParent();
            viewGroup.removeAllViews();
        }

        final AdType finalBannerType = bannerType;
        final View bannerView = creativeView;
        // The listener removes itself on the first layout pass, so onAdDisplayed fires once per
        // call, after the banner is laid out rather than when it is returned.
        creativeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AdPresenter.this.onAdDisplayed(finalBannerType);
            }
        });
        return bannerView;
    }

    /**
     * Returns no view by default, so createNativeView gives null for Fb native channels unless a
     * subclass overrides this.
     */
    public FbNativeAdView createFbNativeAdView() {
        return null;
    }

    /**
     * Retrieve the creative view for the current ad.
     */
    @Override
    public View getView() {
        // Builds nothing unless the scene still has a registered ad and a channel is set. Checks
        // run banner, then Mp native, then generic native, so an Mp native channel takes the Mp
        // path even if it is also a NativeChannel. Interstitial and reward channels fall through
        // to null.
        SceneAd iAd = AdRegistry.getInstance().getAd(this.scene.getCode());
        if (iAd != null && this.channel != null) {
            if (this.channel instanceof BannerChannel) {
                return getBannerView();
            }
            if (this.channel instanceof MpNativeChannel) {
                return createMpNativeView(iAd);
            }
            if (this.channel instanceof NativeChannel) {
                return createNativeView(iAd);
            }
        }
        return null;
    }

    /**
     * Get the ad configuration from the manager.
     */
    @Override
    public ScenePolicy getAdConfig() {
        // Fetched afresh on every call, keyed by scene; canShow and canReload treat a null result
        // as false.
        return getAdManager().getAdLoader().getConfig(this.scene);
    }

    /**
     * Initialize the waterfall loader and begin the ad request.
     */
    public boolean startLoad(SceneAd iAd) {
        // A null ad or a null channel list returns false before any loader is created.
        if (iAd == null) {
            return false;
        } else if (iAd.getChannels() == null) {
            return false;
        } else if (this.loader == null) {
            this.loader = new WaterfallLoader();
        }

        // The waterfall starts only for the splash scene, matched by name, or when the manager
        // reports its receivers are not registered; otherwise nothing loads and false is returned.
        // The result is whatever the first channel's load step returns, not whether an ad arrived.
        if (StepType.SPLASH.getName().equals(this.scene.getName()) || !getAdManager().areReceiversRegistered()) {
            return this.loader.startWaterfall(iAd);
        }

        return false;
    }


    /**
     * Get the current ad instance.
     */
    @Override
    public SceneAd getAd() {
        return AdRegistry.getInstance().getAd(this.scene.getCode());
    }

    /**
     * Get the currently loaded channel ad.
     */
    public ChannelInfo getCurrentAd() {
        // Null before any channel is ready and again after reset.
        return this.channel;
    }

    /**
     * Tries each channel ad in sequence until one loads successfully.
     */
    public class WaterfallLoader {

        /**
         * Filled by startWaterfall from the scene's channel list; callbacks move through it by
         * index.
         */
        public List<ChannelInfo> ads = new ArrayList<>();

        /**
         * Position of the channel now loading. Each failure callback raises it before calling
         * tryNext, so it only moves forward until reset or a new waterfall sets it back to 0.
         */
        public int index = 0;

        public int getCardLayoutId() {
            return R.layout.adv_mp_fb_native_card;
        }

        /**
         * Try the current ad in the list; delegates to the appropriate channel loader.
         */
        public boolean tryNext() {
            // Example: with three channels, after the third fails index is 3, 3 >= 3, and this
            // returns false, which makes that failure callback call onLoadFailed. An empty list
            // returns false at once.
            if (this.index >= this.ads.size()) {
                return false;
            }

            ChannelInfo channelAd = this.ads.get(this.index);
            if (channelAd instanceof AmNativeChannel) {
                return loadAmNative((AmNativeChannel) channelAd);
            } else if (channelAd instanceof AmBannerChannel) {
                return loadAmBanner((AmBannerChannel) channelAd);
            } else if (channelAd instanceof AmInterstitialChannel) {
                return loadAmInterstitial((AmInterstitialChannel) channelAd);
            } else if (channelAd instanceof AmRewardChannel) {
                return loadAmReward((AmRewardChannel) channelAd);
            } else if (channelAd instanceof FbNativeChannel) {
                return loadFbNative((FbNativeChannel) channelAd);
            } else if (channelAd instanceof FbInterstitialChannel) {
                return loadFbInterstitial((FbInterstitialChannel) channelAd);
            } else if (channelAd instanceof MpNativeChannel) {
                return loadMpNative((MpNativeChannel) channelAd);
            } else if (channelAd instanceof MpBannerChannel) {
                return loadMpBanner((MpBannerChannel) channelAd);
            } else if (channelAd instanceof MpInterstitialChannel) {
                return loadMpInterstitial((MpInterstitialChannel) channelAd);
            } else if (channelAd instanceof WebInterstitialChannel) {
                return loadWebInterstitial((WebInterstitialChannel) channelAd);
            } else if (channelAd instanceof DirectInterstitialChannel) {
                return loadDirectInterstitial((DirectInterstitialChannel) channelAd);
            }
            // A channel of any other type returns false without raising index; reached from a
            // failure callback, this ends the waterfall.
            return false;
        }

        /**
         * Start the waterfall with the given ad list.
         */
        public boolean startWaterfall(SceneAd iAd) {
            List<ChannelInfo> adList = iAd.getChannels();
            // The list is cleared and refilled in place, and index goes back to 0 before the first
            // tryNext, so every run starts at the first channel.
            this.ads.clear();
            this.index = 0;
            this.ads.addAll(adList);
            AdPresenter.this.onLoadStart();
            return tryNext();
        }

        /**
         * Clear all state to prepare for a new ad request.
         */
        public void reset() {
            // Listeners already set on channels stay in place; a callback arriving after this sees
            // an empty list, so its tryNext returns false.
            this.ads.clear();
            this.index = 0;
        }

        /**
         * Accepts any BannerChannel though tryNext only passes AmBannerChannel; the size branch
         * below applies only to the Am type, but AM_BANNER is reported either way.
         */
        public final boolean loadAmBanner(final BannerChannel bannerAd) {
            if (bannerAd == null) {
                return false;
            }
            bannerAd.setListener(new BannerListener() {
                @Override
                public void onLoaded(BannerChannel adSource) {
                }

                @Override
                public void onClosed(BannerChannel adSource) {
                }

                @Override
                public void onFailed(BannerChannel adSource, int code, String msg) {
                    // The failure is reported before the next channel is tried. If no channel
                    // remains, or the next one's load step returns false, onLoadFailed resets the
                    // presenter.
                    AdPresenter.this.onAdFailed(AdType.AM_BANNER, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }

                @Override
                public void onReady(BannerChannel adSource) {
                    // With reloading off, or no banner currently shown, the new banner becomes the
                    // channel and onAdReady is reported without onAdOpened.
                    if (AdPresenter.this.reloading && (AdPresenter.this.channel instanceof BannerChannel)) {
                        AdPresenter.this.onBannerReloaded(AdType.AM_BANNER);
                    } else {
                        AdPresenter.this.channel = bannerAd;
                        AdPresenter.this.onAdReady(AdType.AM_BANNER);
                    }
                }
            });
            try {
                // In the Google Mobile Ads SDK a width of -1 means full width, and 50 is the
                // height in dp; the size is set ahead of load().
                if ((bannerAd instanceof AmBannerChannel) && "CUSTOM".equals(((AmBannerChannel) bannerAd).getSizeType())) {
                    ((AmBannerChannel) bannerAd).setAdSize(new AdSize(-1, 50));
                }
                bannerAd.load();
                // The load start is reported as soon as load() returns, before any callback. A
                // load that throws returns false and does not advance index.
                AdPresenter.this.onChannelLoadStarted(AdType.AM_BANNER);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Unlike the Am banner path, onReady here always replaces the channel and reports through
         * onLoadComplete, with no reloading check.
         */
        public final boolean loadMpBanner(final MpBannerChannel bannerAd) {
            if (bannerAd == null) {
                return false;
            }
            bannerAd.setListener(new BannerListener() {

                @Override
                public void onFailed(BannerChannel adSource, int code, String msg) {
                    AdPresenter.this.onAdFailed(AdType.MP_BANNER, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }

                @Override
                public void onLoaded(BannerChannel adSource) {
                    AdPresenter.this.onAdLoaded(AdType.MP_BANNER);
                }

                @Override
                public void onClosed(BannerChannel adSource) {
                }

                @Override
                public void onReady(BannerChannel adSource) {
                    AdPresenter.this.channel = adSource;
                    onLoadComplete(AdType.MP_BANNER);
                }
            });
            try {
                bannerAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.MP_BANNER);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }



        public boolean loadAmInterstitial(final AmInterstitialChannel interstitialAd) {
            // The current context can be any Context, so the Activity test below decides whether
            // the load is skipped or run.
            Context activity = AppContextHolder.getInstance().getCurrentContext();
            // Tested before the null check, so a skip returns true even for a null channel; index
            // does not move and the waterfall stops with nothing loading.
            if (!(activity instanceof Activity) && AdPresenter.this.deferShow) {
                AdPresenter.this.onLoadSkipped(AdType.AM_INTERSTITIAL);
                return true;
            }
            if (interstitialAd == null) {
                return false;
            }
            try {
                // An interstitial that is already loaded is used at once unless
                // AccessChecker.isBlocked() reports true; an exception from the check is printed
                // and a fresh load follows.
                if (interstitialAd.isLoaded() && !AccessChecker.isBlocked()) {
                    AdPresenter.this.channel = interstitialAd;
                    onLoadComplete(AdType.AM_INTERSTITIAL);
                    return true;
                }
            } catch (AdLoadException e) {
                e.printStackTrace();
            }
            interstitialAd.setListener(new InterstitialListener() {
                @Override
                public void onReady(InterstitialChannel adSource) {
                    AdPresenter.this.channel = interstitialAd;
                    onLoadComplete(AdType.AM_INTERSTITIAL);
                }

                @Override
                public void onDismissed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDismissed(AdType.AM_INTERSTITIAL);
                }

                @Override
                public void onLoaded(InterstitialChannel adSource) {
                    AdPresenter.this.onAdLoaded(AdType.AM_INTERSTITIAL);
                }

                @Override
                public void onFailed(InterstitialChannel adSource, int code, String msg) {
                    AdPresenter.this.onAdFailed(AdType.AM_INTERSTITIAL, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }

                @Override
                public void onDisplayed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDisplayed(AdType.AM_INTERSTITIAL);
                }
            });
            try {
                // When deferShow is false this load runs with the current context even when it is
                // not an Activity.
                interstitialAd.load(activity);
                AdPresenter.this.onChannelLoadStarted(AdType.AM_INTERSTITIAL);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadMpInterstitial(final MpInterstitialChannel interstitialAd) {
            if (interstitialAd == null) {
                return false;
            }
            // Same callback shape as the Am interstitial, but there is no Activity check or
            // already-loaded shortcut, and onReady stores the source passed to it.
            interstitialAd.setListener(new InterstitialListener() {
                @Override
                public void onDisplayed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDisplayed(AdType.MP_INTERSTITIAL);
                }

                @Override
                public void onReady(InterstitialChannel adSource) {
                    AdPresenter.this.channel = adSource;
                    onLoadComplete(AdType.MP_INTERSTITIAL);
                }

                @Override
                public void onDismissed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDismissed(AdType.MP_INTERSTITIAL);
                }

                @Override
                public void onLoaded(InterstitialChannel adSource) {
                    AdPresenter.this.onAdLoaded(AdType.MP_INTERSTITIAL);
                }

                @Override
                public void onFailed(InterstitialChannel adSource, int code, String msg) {
                    AdPresenter.this.onAdFailed(AdType.MP_INTERSTITIAL, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }
            });
            try {
                interstitialAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.MP_INTERSTITIAL);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadFbInterstitial(final FbInterstitialChannel interstitialAd) {
            Context activity = AppContextHolder.getInstance().getCurrentContext();
            // Outside category A with no Activity current, onLoadSkipped fires and true is returned
            // without loading. In category A the load goes ahead.
            if (!Category.A.equals(AdPresenter.this.scene.getCategory()) && !(activity instanceof Activity)) {
                AdPresenter.this.onLoadSkipped(AdType.FB_INTERSTITIAL);
                return true;
            }
            if (interstitialAd == null) {
                return false;
            }
            try {
                // A load already in progress returns true without attaching a listener here or
                // starting another load.
                if (interstitialAd.isLoading()) {
                    return true;
                }
            } catch (AdLoadException e) {
                e.printStackTrace();
            }

            try {
                // Checked only after isLoading is false; an already loaded ad becomes the channel
                // at once without a new request.
                if (interstitialAd.isLoaded()) {
                    AdPresenter.this.channel = interstitialAd;
                    onLoadComplete(AdType.FB_INTERSTITIAL);
                    return true;
                }
            } catch (AdLoadException e) {
                e.printStackTrace();
            }

            try {
                interstitialAd.setListener(new InterstitialListener() {
                    @Override
                    public void onDismissed(InterstitialChannel adSource) {
                        AdPresenter.this.onAdDismissed(AdType.FB_INTERSTITIAL);
                    }

                    @Override
                    public void onLoaded(InterstitialChannel adSource) {
                        AdPresenter.this.onAdLoaded(AdType.FB_INTERSTITIAL);
                    }

                    @Override
                    public void onReady(InterstitialChannel adSource) {
                        AdPresenter.this.channel = adSource;
                        onLoadComplete(AdType.FB_INTERSTITIAL);
                    }

                    @Override
                    public void onFailed(InterstitialChannel adSource, int code, String msg) {
                        AdPresenter.this.onAdFailed(AdType.FB_INTERSTITIAL, code);
                        WaterfallLoader.this.index++;
                        if (!tryNext()) {
                            onLoadFailed();
                        }
                        // The failed source is destroyed only after the next channel has been
                        // tried, and any exception from destroy is printed and swallowed.
                        try {
                            adSource.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDisplayed(InterstitialChannel adSource) {
                        AdPresenter.this.onAdDisplayed(AdType.FB_INTERSTITIAL);
                    }
                });
                interstitialAd.load(activity);
                AdPresenter.this.onChannelLoadStarted(AdType.FB_INTERSTITIAL);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadWebInterstitial(final WebInterstitialChannel interstitialAd) {
            // Only onReady and onDisplayed act. Failure does not advance index or call
            // onLoadFailed, and no load start is reported.
            interstitialAd.setListener(new InterstitialListener() {
                @Override
                public void onDisplayed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDisplayed(AdType.WEB_INTERSTITIAL);
                }

                @Override
                public void onReady(InterstitialChannel adSource) {
                    AdPresenter.this.channel = interstitialAd;
                    AdPresenter.this.onAdReady(AdType.WEB_INTERSTITIAL);
                }

                @Override
                public void onDismissed(InterstitialChannel adSource) {
                }

                @Override
                public void onLoaded(InterstitialChannel adSource) {
                }

                @Override
                public void onFailed(InterstitialChannel adSource, int code, String msg) {
                }
            });
            try {
                interstitialAd.load();
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadDirectInterstitial(final DirectInterstitialChannel interstitialAd) {
            // Same shape as the web path: readiness goes through onLoadComplete, reporting opened
            // and ready, while failure, load and dismissal do nothing and no load start is
            // reported.
            interstitialAd.setListener(new InterstitialListener() {
                @Override
                public void onDisplayed(InterstitialChannel adSource) {
                    AdPresenter.this.onAdDisplayed(AdType.DIRECT_INTERSTITIAL);
                }

                @Override
                public void onReady(InterstitialChannel adSource) {
                    AdPresenter.this.channel = interstitialAd;
                    onLoadComplete(AdType.DIRECT_INTERSTITIAL);
                }

                @Override
                public void onDismissed(InterstitialChannel adSource) {
                }

                @Override
                public void onLoaded(InterstitialChannel adSource) {
                }

                @Override
                public void onFailed(InterstitialChannel adSource, int code, String msg) {
                }
            });
            try {
                interstitialAd.load();
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * The catch takes any Exception, so a failure in setListener or load returns false; ready
         * is reported through onAdReady alone.
         */
        public final boolean loadAmNative(final AmNativeChannel nativeAd) {
            if (nativeAd == null) {
                return false;
            }
            try {
                nativeAd.setListener(new NativeListener() {
                    @Override
                    public void onLoaded(NativeChannel adSource) {
                    }

                    @Override
                    public void onClosed(NativeChannel adSource) {
                    }

                    @Override
                    public void onReady(NativeChannel adSource) {
                        AdPresenter.this.channel = adSource;
                        AdPresenter.this.onAdReady(AdType.AM_NATIVE);
                    }

                    @Override
                    public void onFailed(NativeChannel adSource, int code, String msg) {
                        AdPresenter.this.onAdFailed(AdType.AM_NATIVE, code);
                        WaterfallLoader.this.index++;
                        if (!tryNext()) {
                            onLoadFailed();
                        }
                    }
                });
                nativeAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.AM_NATIVE);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadAmReward(final AmRewardChannel rewardAd) {
            if (rewardAd == null) {
                return false;
            }
            try {
                // Loaded is checked before loading: a reward ad that is already loaded is used at
                // once, and one still loading returns true without attaching a new listener.
                if (rewardAd.isLoaded()) {
                    AdPresenter.this.channel = rewardAd;
                    onLoadComplete(AdType.AM_REWARD);
                    return true;
                }
            } catch (AdLoadException e) {
                e.printStackTrace();
            }
            try {
                if (rewardAd.isLoading()) {
                    return true;
                }
            } catch (AdLoadException e2) {
                e2.printStackTrace();
            }
            rewardAd.setListener(new RewardListener() {
                @Override
                public void onReady(RewardChannel adSource) {
                    AdPresenter.this.channel = rewardAd;
                    onLoadComplete(AdType.AM_REWARD);
                }

                @Override
                public void onDisplayed(RewardChannel adSource) {
                    AdPresenter.this.onAdDisplayed(AdType.AM_REWARD);
                }

                @Override
                public void onDismissed(RewardChannel adSource) {
                    AdPresenter.this.onAdDismissed(AdType.AM_REWARD);
                }

                @Override
                public void onLoaded(RewardChannel adSource) {
                    AdPresenter.this.onAdLoaded(AdType.AM_REWARD);
                }

                @Override
                public void onFailed(RewardChannel adSource, int code, String msg) {
                    AdPresenter.this.onAdFailed(AdType.AM_REWARD, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }

                // Reward and click are forwarded to the presenter hooks, which do nothing unless a
                // subclass overrides them.
                @Override
                public void onRewarded(RewardChannel adSource) {
                    AdPresenter.this.onAdRewarded();
                }

                @Override
                public void onClicked(RewardChannel adSource) {
                    AdPresenter.this.onAdClicked();
                }
            });
            try {
                rewardAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.AM_REWARD);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadFbNative(final FbNativeChannel nativeAd) {
            if (nativeAd == null) {
                return false;
            }
            try {
                nativeAd.setListener(new NativeListener() {
                    @Override
                    public void onReady(NativeChannel adSource) {
                        AdPresenter.this.channel = adSource;
                        onLoadComplete(AdType.FB_NATIVE);
                    }

                    @Override
                    public void onFailed(NativeChannel adSource, int code, String msg) {
                        // As with the Fb interstitial, the next channel is tried before the failed
                        // source is destroyed.
                        AdPresenter.this.onAdFailed(AdType.FB_NATIVE, code);
                        WaterfallLoader.this.index++;
                        if (!tryNext()) {
                            onLoadFailed();
                        }
                        try {
                            adSource.destroy();
                        } catch (AdLoadException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClosed(NativeChannel adSource) {
                    }

                    @Override
                    public void onLoaded(NativeChannel adSource) {
                        AdPresenter.this.onAdLoaded(AdType.FB_NATIVE);
                    }
                });
                nativeAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.FB_NATIVE);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public final boolean loadMpNative(final MpNativeChannel nativeAd) {
            if (nativeAd == null) {
                return false;
            }
            nativeAd.setListener(new NativeListener() {
                @Override
                public void onReady(NativeChannel adSource) {
                    AdPresenter.this.channel = nativeAd;
                    onLoadComplete(AdType.MP_NATIVE);
                }

                @Override
                public void onFailed(NativeChannel adSource, int code, String msg) {
                    // Here the failed native ad is destroyed first, before the failure is reported
                    // and index advances, the reverse order of the Fb paths.
                    try {
                        nativeAd.destroy();
                    } catch (AdLoadException e) {
                        e.printStackTrace();
                    }
                    AdPresenter.this.onAdFailed(AdType.MP_NATIVE, code);
                    WaterfallLoader.this.index++;
                    if (!tryNext()) {
                        onLoadFailed();
                    }
                }

                @Override
                public void onClosed(NativeChannel adSource) {
                }

                @Override
                public void onLoaded(NativeChannel adSource) {
                    AdPresenter.this.onAdLoaded(AdType.MP_NATIVE);
                }
            });
            try {
                // All three layouts are set before load(); the native and video ids come from
                // overridable presenter methods, the card id from the loader.
                nativeAd.setNativeLayout(AdPresenter.this.getNativeLayoutId());
                nativeAd.setVideoLayout(AdPresenter.this.getVideoLayoutId());
                nativeAd.setCardLayout(getCardLayoutId());
                nativeAd.load();
                AdPresenter.this.onChannelLoadStarted(AdType.MP_NATIVE);
                return true;
            } catch (AdLoadException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Picks the view factory by channel type, attaches a one-time display listener, binds the ad
     * and fills the Fb social text. Any exception is printed and the view created so far is
     * returned, which may be unbound; a null view from the factory returns null.
     */
    public final View createNativeView(final BaseAd ad) {
        NativeAdView nativeAdView = null;

        try {
            // Fb native channels use createFbNativeAdView; all others use createNativeAdView.
            if (this.channel instanceof FbNativeChannel) {
                nativeAdView = createFbNativeAdView();
            } else {
                nativeAdView = createNativeAdView();
            }
            if (nativeAdView == null) {
                return null;
            }
            final NativeAdView finalNativeAdView = nativeAdView;
            finalNativeAdView.setEventListener(new NativeViewListener() {
                @Override
                public void onDisplayed(BaseAd ad) {
                    ChannelInfo nativeChannelAd = AdPresenter.this.channel;
                    if (nativeChannelAd == null) {
                        return;
                    }
                    // The channel is read when the event fires, not when the view was built, and
                    // is mapped Fb, then Am, then Mp, else UNKNOWN; a null channel skips both the
                    // report and the listener removal.
                    AdPresenter.this.onAdDisplayed(nativeChannelAd instanceof FbNativeChannel ? AdType.FB_NATIVE : nativeChannelAd instanceof AmNativeChannel ? AdType.AM_NATIVE : nativeChannelAd instanceof MpNativeChannel ? AdType.MP_NATIVE : AdType.UNKNOWN);
                    // Clearing the listener makes display reported at most once per view.
                    finalNativeAdView.setEventListener((NativeViewListener) null);
                }
            });
            finalNativeAdView.bind(ad, (NativeChannel) this.channel);
            // The layout must contain tv_fb_social_text; if findViewById returns null the
            // resulting NullPointerException is caught below and the view is still returned.
            if (StringCodec.isFb(this.channel)) {
                ((TextView) finalNativeAdView.findViewById(R.id.tv_fb_social_text)).setText(((FbNativeChannel) this.channel).getSocialContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAdView;
    }

    /**
     * Hook invoked when an interstitial is not loaded because no activity is available.
     */
    public void onLoadSkipped(AdType adType) {
    }

    /**
     * Only Am banner, interstitial and native channels supply a name; any other channel or a
     * thrown getName leaves it empty.
     */
    public String getAdId() {
        String channelName = "";
        if (this.channel instanceof AmBannerChannel) {
            try {
                channelName = ((AmBannerChannel) this.channel).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.channel instanceof AmInterstitialChannel) {
            try {
                channelName = ((AmInterstitialChannel) this.channel).getName();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.channel instanceof AmNativeChannel) {
            try {
                channelName = ((AmNativeChannel) this.channel).getName();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Example: a name "Unit7" gives "_Unit7"; "AdMob_main" (matched case-insensitively),
        // "Error" or an empty name give no suffix. The result is the category code followed by
        // that suffix.
        if (!TextUtils.isEmpty(channelName) && !channelName.toLowerCase().contains("admob") && !channelName.toLowerCase().equals("error")) {
            channelName = "_" + channelName;
        } else {
            channelName = "";
        }
        return this.scene.getCategory().getCode() + channelName;
    }

    /**
     * Uses the same name lookup and suffix rule as getAdId, but the prefix is the scene name
     * instead of the category code.
     */
    public String getAdKey() {
        String channelName = "";
        if (this.channel instanceof AmBannerChannel) {
            try {
                channelName = ((AmBannerChannel) this.channel).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.channel instanceof AmInterstitialChannel) {
            try {
                channelName = ((AmInterstitialChannel) this.channel).getName();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.channel instanceof AmNativeChannel) {
            try {
                channelName = ((AmNativeChannel) this.channel).getName();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(channelName) && !channelName.toLowerCase().contains("admob") && !channelName.toLowerCase().equals("error")) {
            channelName = "_" + channelName;
        } else {
            channelName = "";
        }
        return this.scene.getName() + channelName;
    }
}
