/*
 * Not an Android Fragment: it takes the host PresenterActivity from the constructor's context and
 * reaches every view, resource and string through it. Its presenter must be assigned to mPresenter
 * before onSetup, since initPage calls init on it.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The view half of a PresenterActivity screen: it names the layout, binds its views and shows the
 * steps its presenter hands it (handleStep -> onHandleStep). It lives on the host screen's views.
 */
public class BaseFragment<P extends BasePresenter> {
    public PresenterActivity<?, ?> host;
    public P mPresenter;

    public BaseFragment(Context context) {
        // The cast fails with ClassCastException for any context that is not a PresenterActivity.
        this.host = (PresenterActivity<?, ?>) context;
    }

    public int getLayoutRes() {
        return 0;
    }

    /**
     * Runs once the layout is set.
     */
    public void onSetup(Bundle savedInstanceState) {
        initPage();
    }

    /**
     * Binds the views of the layout, then starts the presenter.
     */
    public void initPage() {
        // Views are bound from the window's content root before the presenter starts, so steps
        // that the presenter sends from init find them bound.
        bindViews(host.findViewById(android.R.id.content));
        mPresenter.init();
    }

    public void bindViews(View view) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * True when the page has used the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void handleStep(int step, Object data) {
        onHandleStep(step, data);
    }

    public void onHandleStep(int step, Object data) {
    }

    public PresenterActivity<?, ?> getHostActivity() {
        return host;
    }

    public <T extends View> T findViewById(int id) {
        return host.findViewById(id);
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int id) {
        return host.getString(id);
    }

    public int getColor(int id) {
        // ContextCompat resolves the color on every API level.
        return ContextCompat.getColor(host, id);
    }
}
