/*
 * Rating dialog where the user picks one to five stars. A five-star rating opens the Play Store
 * listing, and a lower one starts a feedback email. initView wires the buttons and fills
 * starViews, which onStarClicked needs in order to repaint the stars. rating starts at 5, so
 * rating without touching a star goes to the store.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

import java.util.ArrayList;

public class RateDialog extends BaseDialog
{
	public CP3DApp app;

	public int rating = 5;
	public ArrayList<ImageView> starViews = new ArrayList<>();

	public RateDialog(Activity activity) {
		super(activity, R.layout.bt);
	}

	/**
	 * Maps the clicked view to a rating and repaints the stars up to it; rating 3 shows the first
	 * three stars with one image and the last two with the other. An unknown id keeps the old
	 * rating.
	 */
	public final void onStarClicked(ImageView view) {
		int id = view.getId();
		switch (id) {
			case R.id.h6:
				rating = 1;
				break;
			case R.id.h7:
				rating = 2;
				break;
			case R.id.h8:
				rating = 3;
				break;
			case R.id.h9:
				rating = 4;
				break;
			case R.id.h_:
				rating = 5;
				break;
		}

		for (int i = 0; i < starViews.size(); i++) {
			ImageView star = starViews.get(i);
			star.setImageResource(i < rating ? R.drawable.hp : R.drawable.hq);
		}
	}

	@Override
	public void initView()
	{
		app = (CP3DApp) activity.getApplicationContext();
		rootView.findViewById(R.id.uz).setOnClickListener((view) -> rateApp());
		// Closing the dialog this way records that it was shown.
		rootView.findViewById(R.id.gb).setOnClickListener((view) -> {
			app.getEventStore().markRateDialogShown(true);
			getDialog().dismiss();
		});

		starViews.add(rootView.findViewById(R.id.h6));
		starViews.add(rootView.findViewById(R.id.h7));
		starViews.add(rootView.findViewById(R.id.h8));
		starViews.add(rootView.findViewById(R.id.h9));
		starViews.add(rootView.findViewById(R.id.h_));

		for (ImageView star : starViews) {
			star.setOnClickListener((view) -> onStarClicked((ImageView) view));
		}

		TextView title = rootView.findViewById(R.id.tl);
		title.setText(getString(R.string.h1));

		TextView description = rootView.findViewById(R.id.uz);
		description.setText(getString(R.string.ho));
	}

	public final void sendFeedbackEmail() {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("mailto:" + "support@feedback.example"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.eb));
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ec));
		activity.startActivity(sendIntent);
	}


	public final void rateApp()
	{
		// The rated mark is stored before branching, so both outcomes count as rated.
		app.getEventStore().markRated();

		if (rating < 5) {
			sendFeedbackEmail();
			close();
		} else {
			try
			{
				Uri uri = Uri.parse("http://market.android.com/details?id=" + app.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.setPackage("com.android.vending");

				// NEW_TASK is needed because the intent starts from the application context, not
				// from an activity.
				goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(goToMarket);
			}
			catch (Exception e)
			{
			}

			close();
			app.logClick("rate_5_star");
		}
	}
}
