/*
 * Gift page on the base theme activity: the layout and the localized title come from resources,
 * and refreshLayout wires the try button.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

import com.cp3A19;

/**
 * The gift page (com.cp3A8), opened from the gift entry of the home screen: it shows the offer
 * and leads to the premium page.
 */
public class GiftActivity extends BaseThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.gift_page;
    }

    @Override
    public String getTitleText() {
        return getLocalizedString(R.string.gift_title);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // Runs after super.refreshLayout; each refresh sets the listener again, replacing the
        // previous one.
        findViewById(R.id.gift_try).setOnClickListener(v -> openActivity(cp3A19.class));
    }
}
