/*
 * Shows an importing state that switches to a completed state, either at layout time when the
 * static flag is already set or when the completion message arrives. The close button and back
 * both go through close, which always answers RESULT_OK before finishing, whether or not the
 * import is done.
 */
package app.core;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import color.phone.theme.videotone.hd3d.R;

/**
 * The import page (com.cp3.cp3A25) that the theme list opens while the picked media are imported
 * and the caller module is not unlocked: it shows the import running until the list reports it
 * done (msg_import_completed, or importCompleted when it was done before the page opened), and
 * closing it answers RESULT_OK so that the list refreshes.
 */
public class ImportLocalThemeActivity extends BaseActivity<ResourceContext> {
    /**
     * Whether the import the page was opened for is done; the theme list clears it as it opens the
     * page and sets it as the import ends.
     */
    public static boolean importCompleted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_local_theme;
    }

    @Override
    public void refreshLayout() {
        findViewById(ViewIds.iv_close).setOnClickListener(v -> close());
        if (importCompleted) {
            showCompleted();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // showCompleted only flips visibility, so getting the message after the flag was already
        // seen does no harm.
        if (msg.what == ViewIds.msg_import_completed) {
            showCompleted();
        }
    }

    public void showCompleted() {
        findViewById(ViewIds.layout_importing).setVisibility(View.GONE);
        findViewById(ViewIds.layout_complete).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean consumeBack() {
        // Back is consumed, so it takes the same RESULT_OK path as the close button.
        close();
        return true;
    }

    public void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
