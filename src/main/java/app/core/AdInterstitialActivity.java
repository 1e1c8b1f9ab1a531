/*
 * Shows an ad view that was already loaded. launch starts the sccdA1 activity with an entranceType
 * extra. In this class, onCreate and onNewIntent pass their intent to showAd. showAd maps the
 * entrance name to a step, asks that step's presenter for the current ad and moves the ad's view
 * into the container. The presenter gets onAdShown before the first draw and onAdClosed when the
 * close button is tapped, after which the screen finishes.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sccdA1;

import java.util.Random;

public class AdInterstitialActivity extends AdBaseActivity {

	public static  void  launch(Context context, String entranceType) {
		Intent intent = new Intent(context, sccdA1.class);
		// The flag is needed because context may not be an Activity, and starting an activity from
		// any other kind of Context without it throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("entranceType", entranceType);
		context.startActivity(intent);
	}

	@Override
	public  void  closeAd() {
		finish();
	}

	public final void showAd(Intent intent) {
		// A missing intent, or a current ad that is not an AdViewSource, closes the screen at once.
		if (intent == null) {
			closeAd();
			return;
		}

		String entranceType = intent.getStringExtra("entranceType");
		// The entrance name picks the step, and that step's scene must be an AdPresenter; any
		// other scene fails the cast below with ClassCastException.
		sceneType = StepType.fromName(entranceType);
		ChannelInfo channelInfo = ((AdPresenter) sceneType.getScene()).getCurrentAd();
		if (!(channelInfo instanceof AdViewSource)) {
			closeAd();
			return;
		}
		final AdViewSource adViewSource = (AdViewSource) channelInfo;

		// Only the two presenter kinds checked here hear about the close; the screen finishes
		// whatever the scene is.
		findViewById(MessageIds.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public  void  onClick(View view) {
				Scene scene = sceneType.getScene();
				if (scene instanceof InterstitialAdPresenter) {
					((InterstitialAdPresenter) scene).onAdClosed();
				} else if (scene instanceof FullScreenAdPresenter) {
					((FullScreenAdPresenter) scene).onAdClosed();
				}
				closeAd();
			}
		});

		final View root = findViewById(MessageIds.root);
		root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public  boolean  onPreDraw() {
				// Removing itself first makes onAdShown fire once per registration, though each
				// showAd call registers a new listener.
				root.getViewTreeObserver().removeOnPreDrawListener(this);
				Scene scene = sceneType.getScene();
				if (scene instanceof InterstitialAdPresenter) {
					((InterstitialAdPresenter) scene).onAdShown();
				} else if (scene instanceof FullScreenAdPresenter) {
					((FullScreenAdPresenter) scene).onAdShown();
				}

				// Returning false cancels only this draw pass; the frame is drawn on the next one.
				return false;
			}
		});

		try {
			ViewGroup adContainer = findViewById(MessageIds.layout_ad_container);
			if (adContainer.getChildCount() > 0) {
				adContainer.removeAllViews();
			}
			View adView = adViewSource.getView();
			if (adView != null) {
				// A view can have only one parent, so the ad view is detached from any earlier
				// container; otherwise addView would throw.
				ViewParent adParent = adView.getParent();
				if (adParent instanceof ViewGroup) {
					ViewGroup adParentView = (ViewGroup) adParent;
					adParentView.removeView(adView);
				}
				adContainer.addView(adView);
			}
		} catch (Exception exception) {
			// Any failure while placing the view is only printed, and the screen stays open with
			// an empty container.
			exception.printStackTrace();
		}

	}

	public final void setRecommendTitle() {
		TextView tv_recommend_title = findViewById(MessageIds.tv_recommend_title);
		new Random().nextInt(10);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before showAd, which looks up the close button, the root and the
		// container by id.
		setContentView(LayoutIds.adv_banner_to_interstitial);
		initView();
		setRecommendTitle();
		showAd(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public  void  onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setRecommendTitle();
		showAd(intent);
	}

}
