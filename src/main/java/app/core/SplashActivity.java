/*
 * Splash screen that plays a Lottie animation, shows a title after two seconds and tries the
 * splash ad before leaving for cp3A10. Progress arrives as handler messages: ad callbacks tagged
 * with the splash step, a caller-enabled signal, a twelve-second timeout and the title timer. Each
 * exit goes through openMainActivity, which cancels the timeout, passes along whether an
 * interstitial should follow, and finishes. When the screen has resumed and an ad is showing, the
 * activity simply finishes instead.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.cp3A10;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Plays the splash animation and tries the splash ad, then always moves on to cp3A10 (MainActivity).
 */
public class SplashActivity extends BaseThemeActivity {
    /**
     * Set once the screen has resumed; until then, every exit opens the main screen.
     */
    public boolean finishAllowed;
    /**
     * Guards scheduleFallback so that the timeout and the ad load start at most once.
     */
    public boolean fallbackScheduled;
    public LottieAnimationView animationView;

    @Override
    public int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case R.id.ka:
            case R.id.kb:
                // Only messages tagged with the splash step name are acted on.
                if (StepType.SPLASH.getName().equals(message.obj)) {
                    if (this.finishAllowed && this.app.getAdModule().isAdShowing()) {
                        finish();
                    } else {
                        openMainActivity(true);
                    }
                    message.what = R.id.mm;
                }
                return;
            case R.id.kc:
                this.animationView.pauseAnimation();
                this.animationView.cancelAnimation();
                removeMessage(R.id.ly);
                if (StepType.SPLASH.getName().equals(message.obj)) {
                    if (this.finishAllowed && this.app.getAdModule().isAdShowing()) {
                        finish();
                        break;
                    }
                    openMainActivity(true);
                    // The shown count is recorded only on the path that opens the main screen.
                    this.app.getAdSettings().getConfig(StepType.SPLASH).recordShown();
                    break;
                }
                return;
            case R.id.kl:
                // With the caller feature enabled, the splash is left without an interstitial;
                // otherwise the ad path starts.
                if (CP3DApp.getInstance().isCallerEnabled()) {
                    openMainActivity(false);
                    break;
                }
                scheduleFallback();
                break;
            case R.id.ly:
                if (this.finishAllowed && this.app.getAdModule().isAdShowing()) {
                    finish();
                    return;
                }
                openMainActivity(false);
                return;
            case R.id.lz:
                showTitle();
                return;
            default:
                return;
        }
        // Reached only through the break paths (kc with the splash tag, and kl); the return paths
        // leave arg1 unchanged.
        message.arg1 = R.id.mm;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features have to be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        AudienceNetworkAds.isInAdsProcess(this.app);
        this.created = true;
        setSkipEnabled(false);
    }

    @Override
    public void refreshLayout() {
        this.app.reportLaunch();
        // The ad path starts here only if the ad module already reports ready; otherwise only a
        // later kl message starts it.
        scheduleIfAdReady();
        setupAnimation();
        sendMessageDelayed(R.id.lz, 2000L);
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
        this.finishAllowed = true;
    }

    @Override
    public void onScreenPaused() {
        super.onScreenPaused();
    }

    public final void scheduleIfAdReady() {
        if (this.app.getAdModule() != null && this.app.getAdModule().isReady()) {
            scheduleFallback();
        }
    }

    public final void scheduleFallback() {
        if (this.fallbackScheduled) {
            return;
        }
        // Leave the splash screen if the ad does not report back in time.
        sendMessageDelayed(R.id.ly, 12000L);
        try {
            if (!StepType.SPLASH.getScene().load(false)) {
                openMainActivity(false);
            }
        } catch (Exception e) {
            openMainActivity(false);
        }
        // Set even after an immediate exit, so a later kl message cannot start the load again.
        this.fallbackScheduled = true;
    }

    public final void openMainActivity(boolean withInterstitial) {
        // Removing the timeout stops it from firing after this activity has already moved on.
        removeMessage(R.id.ly);
        Intent intent = new Intent(this, cp3A10.class);
        intent.putExtra("MAIN_WITH_INTERSTITIAL", withInterstitial);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestFinished(int code) {
    }

    public final void setupAnimation() {
        this.animationView = findViewById(R.id.hm);
        this.animationView.setAnimation("splash/data.json");
        this.animationView.setImageAssetsFolder("splash/images/");
        this.animationView.playAnimation();
    }

    public final void showTitle() {
        findViewById(R.id.q0).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.v7);
        textView.setText(getLocalizedString(R.string.hl));
        textView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ai));
    }
}
