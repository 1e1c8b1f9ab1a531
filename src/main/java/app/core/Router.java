package app.core;

import android.content.Context;

/**
 * The keyguard-dismiss page's view: it has no layout, so the window stays empty.
 */
public class Router extends BaseFragment<Presenter> {

    public Router(Context context) {
        super(context);
    }
}
