/*
 * Fragment view bound to KeyguardDismissPresenter; its constructor only passes the context to the
 * base.
 */
package app.core;

import android.content.Context;

/**
 * The keyguard-dismiss page's view: it has no layout, so the window stays empty.
 */
public class KeyguardDismissPage extends BaseFragment<KeyguardDismissPresenter> {

    public KeyguardDismissPage(Context context) {
        super(context);
    }
}
