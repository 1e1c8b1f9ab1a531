/*
 * Wraps a cancelable PreviewDialog that uses the download layout and is tied to one item id. show
 * skips a finishing activity. updateProgress writes the percent only for the matching item. showAd
 * moves the DOWNLOADING scene's ad view into the ad slot. onComplete fills the bar to 100 and then
 * closes the dialog.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

/**
 * The progress dialog of one download, shown while the download service fetches the item with
 * this id. It shows the DOWNLOADING scene's ad once that ad has loaded.
 */
public class DownloadProgressDialog {
    public Activity activity;
    public long id;
    public PreviewDialog dialog;

    public DownloadProgressDialog(Activity activity, long id) {
        this.activity = activity;
        this.id = id;
        PreviewDialogBuilder builder = PreviewDialog.builder(activity);
        builder.setLayout(new DialogLayout(R.layout.dialog_download));
        builder.setCancelable(true);
        dialog = builder.create();
    }

    public void show() {
        // Showing a dialog on an activity that is finishing can fail with a window error, so the
        // call is skipped then.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showAd() {
        View adView = StepType.DOWNLOADING.getScene().getView();
        ViewGroup adContainer = dialog.getView().findViewById(R.id.download_ad);
        // A view that still has a parent is attached elsewhere, and addView would throw
        // IllegalStateException, so such a view is skipped. removeAllViews runs first so that only
        // one ad sits in the slot.
        if (adView != null && adView.getParent() == null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * Progress of other downloads is ignored.
     */
    public void updateProgress(CacheItem item) {
        // A null item or another download's id leaves the dialog unchanged.
        if (item == null || item.getId() != id) {
            return;
        }
        // The long progress is cast to int and used directly as a percent: a progress of 42 sets
        // the bar to 42 and the text to 42%.
        int progress = (int) item.getProgress();
        ((ProgressBar) dialog.getView().findViewById(R.id.download_progress)).setProgress(progress);
        ((TextView) dialog.getView().findViewById(R.id.download_percent)).setText(progress + "%");
    }

    public void onComplete() {
        ((ProgressBar) dialog.getView().findViewById(R.id.download_progress)).setProgress(100);
        dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
