/*
 * Base for themed screens that styles a shared toolbar from values the subclass supplies:
 * background colour, title text, title colour and header icon. The navigation icon closes the
 * screen, and refreshLayout re-applies the styling.
 */
package app.core;

import android.os.Build;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

public abstract class BaseThemeActivity extends BaseActivity<CP3DApp>
{
	public CP3DApp app;

	@Override
	public void initApp()
	{
		if (context instanceof CP3DApp)
			app = (CP3DApp) context;
	}

	@Override
	public void refreshLayout()
	{
		setupToolbar();
	}

	public final void setupToolbar()
	{
		View toolbarLayout = findViewById(R.id.t6);
		if (toolbarLayout == null)
			return;

		// A zero background resource leaves the layout's own colour in place.
		if (getBackgroundColor() != 0)
			toolbarLayout.setBackgroundColor(getResources().getColor(getBackgroundColor()));

		TextView title = toolbarLayout.findViewById(R.id.vb);

		if (title != null)
		{
			title.setText(getTitleText());
			title.setTextColor(getResources().getColor(getTitleColorRes()));
		}

		ImageView navIcon = findViewById(R.id.g1);
		if (navIcon != null)
		{
			navIcon.setOnClickListener((view) -> finish());
			navIcon.setImageResource(getHeaderIcon());
		}
	}

	public boolean isDefaultDialer() {
		// Before Android M there is no default-dialer API, so this reports false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
		TelecomManager manager = getSystemService(TelecomManager.class);
		return getPackageName().equals(manager.getDefaultDialerPackage());
	}

}
