/*
 * Supplies its layout and localized title to BaseThemeActivity, and in refreshState writes the
 * stored count as "x N".
 */
package app.core;

import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

/**
 * The reward page (com.cp3A16), opened from the coin count of the home screen: it shows the coins
 * (REW35ARD_COUNT) and how they are won and spent.
 */
public class RewardActivity extends BaseThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.reward_page;
    }

    @Override
    public String getTitleText() {
        return getLocalizedString(R.string.reward_title);
    }

    @Override
    public void refreshState() {
        // The count defaults to 0 when the preference was never written, so the page shows "x 0".
        TextView countView = findViewById(R.id.reward_count);
        countView.setText("x " + Preferences.getInstance().getInt("REW35ARD_COUNT", 0));
    }
}
