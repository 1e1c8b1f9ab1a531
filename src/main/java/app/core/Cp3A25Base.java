package app.core;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import color.phone.theme.videotone.hd3d.R;

/**
 * The import page (com.cp3.cp3A25) that the theme list opens while the picked media are imported
 * and the caller module is not unlocked: it shows the import running until the list reports it
 * done (msg_import_completed), and closing it answers RESULT_OK so that the list refreshes.
 */
public class Cp3A25Base extends BaseActivity<ResourceContext> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_local_theme;
    }

    @Override
    public void refreshLayout() {
        findViewById(ViewIds.iv_close).setOnClickListener(v -> close());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ViewIds.msg_import_completed) {
            findViewById(ViewIds.layout_importing).setVisibility(View.GONE);
            findViewById(ViewIds.layout_complete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean consumeBack() {
        close();
        return true;
    }

    public void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
