/*
 * Binds theme items to a multi-type list shown in a fragment. The view type of each row picks the
 * binder. Image rows load the item's two pictures into three image views through the image loader
 * tied to the fragment. A per-theme flag from the app's event store decides which picture goes
 * into which view. A badge view is shown only for items that have an undismissed badge, and a
 * static switch turns on a debug log line for each bind.
 */
package com.galnera.app.ui.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.core.CenterCrop;
import app.core.DebugLog;
import app.core.DensityUtils;
import app.core.ImageLoader;
import app.core.ImageOptions;
import app.core.ImageRequest;
import app.core.ImageTransformation;
import app.core.PlaceholderColor;
import app.core.RoundedCorners;
import app.core.ThemeItem;

import java.util.List;

public class DoubleAdapter extends BaseMultiItemQuickAdapter<ThemeItem, BaseViewHolder> {

    public static final String TAG = "DoubleAdapter";

    /**
     * Static, so setting it turns logging on for every adapter instance at once.
     */
    public static boolean logEnabled;

    public CP3DApp app;
    public Fragment fragment;

    /**
     * Resolved once in the constructor from the app's resources and reused for every row.
     */
    public final int placeholderColor;
    /**
     * Ten dp converted to pixels; for example, 30 px at a density of 3.
     */
    public final int cornerRadius;

    public DoubleAdapter(Fragment fragment, List<ThemeItem> data) {
        super(data);
        app = CP3DApp.getInstance();
        this.fragment = fragment;

        Resources resources = app.getResources();

        placeholderColor = resources.getColor(R.color.dw);
        cornerRadius = DensityUtils.dpToPx(10.0F);

        // Only view type 1 is given a layout here.
        addItemType(1, R.layout.cx);
    }

    /**
     * Gives a label for a view type, used only in the debug log; unknown types give "NULL".
     */
    public final String typeName(int type) {
        switch (type) {
            case 1:
                return "IMG";
            case 4:
                return "AD_DOUBLE";
            default:
                return "NULL";
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ThemeItem item) {
        if (logEnabled) DebugLog.log(TAG, fragment.getClass().getSimpleName() + " convert  " + helper.getLayoutPosition() + " " + typeName(helper.getItemViewType()));
        // Rows of any type other than 1 or 4 are left unbound, and convertAd does nothing.
        switch (helper.getItemViewType()) {
            case 1:
                convertImage(helper, item);
                break;
            case 4:
                convertAd(helper, item);
                break;
        }
    }

    public final void convertAd(BaseViewHolder helper, ThemeItem item) {
    }

    public final void convertImage(BaseViewHolder helper, ThemeItem item) {
        // When the flag is set, the primary image fills fd and fn and the secondary fills fk; when
        // it is clear, the two images trade places.
        boolean swapped = CP3DApp.getInstance().getEventStore().isSwapped((int) item.getId());
        // fd gets the placeholder-colour transform and the default transition, but no crop or
        // rounding.
        ImageRequest builder = ImageLoader.with(fragment)
                .load(swapped ? item.getPrimaryImage() : item.getSecondaryImage())
                .transform(new PlaceholderColor(placeholderColor));
        builder.transition(ImageOptions.createDefault());
        builder.into((ImageView) helper.getView(R.id.fd));

        // fk and fn are both centre-cropped and rounded with the radius computed in the
        // constructor.
        ImageRequest builder2 = ImageLoader.with(fragment)
                .load(swapped ? item.getSecondaryImage() : item.getPrimaryImage())
                .transform(new ImageTransformation[]{
                        new CenterCrop(),
                        new RoundedCorners(cornerRadius)
                });
        builder2.into((ImageView) helper.getView(R.id.fk));


        ImageRequest builder3 = ImageLoader.with(fragment)
                .load(swapped ? item.getPrimaryImage() : item.getSecondaryImage())
                .transform(new ImageTransformation[]{
                        new CenterCrop(),
                        new RoundedCorners(cornerRadius)
                });
        builder3.into((ImageView) helper.getView(R.id.fn));
        // Visible only when the item has a badge that has not been dismissed.
        helper.setVisible(R.id.fv, !item.isBadgeDismissed() && item.hasBadge());
    }

}
