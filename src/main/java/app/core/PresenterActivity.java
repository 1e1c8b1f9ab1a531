/*
 * onCreate builds the presenter and the page, links the page to the presenter, sets the page's
 * layout and calls page.onSetup. From then on, start and stop go to the presenter only. Resume and
 * pause go to the presenter first and then to the page. The back press goes to the page. Messages,
 * permission results and load results go to the presenter only. Both fields stay null until
 * onCreate runs, so none of the forwarders may fire before it.
 */
package app.core;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

/**
 * A screen made of two parts that the subclass builds: its presenter (createPresenter), which
 * holds the screen's logic, and its page (createPage), which shows it. The page's layout becomes
 * the screen's content and its onSetup binds it and starts the presenter. The holder hands the
 * presenter the screen's lifecycle, its messages (the app's bus and its own delayed ones), its
 * permission answers and the results of the loads and reports it asked for; the page gets
 * onResume, onPause and the back press.
 */
public abstract class PresenterActivity<P extends BasePresenter<V>, V extends BaseFragment<P>>
        extends BaseActivity<ResourceContext> implements BatteryReportListener {
    public P presenter;
    public V page;

    public abstract P createPresenter();

    public abstract V createPage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        page = createPage();
        // Set before onSetup, so the page can reach its presenter while it binds.
        page.mPresenter = presenter;
        // A layout id of 0 skips setContentView, so onSetup runs with no content set by this
        // class.
        if (page.getLayoutRes() != 0) {
            setContentView(page.getLayoutRes());
        }
        // Runs last, after the content exists, so views looked up in onSetup are found.
        page.onSetup(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        page.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause follows the same order as resume: presenter first, then page.
        presenter.onPause();
        page.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public boolean consumeBack() {
        // The page's return value decides whether the back press is consumed.
        return page.onBackPressed();
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handleMessage is not called; every message goes to the presenter alone.
        presenter.handleMessage(msg);
    }

    @Override
    public void onPermissionGranted(List<String> permissions, int requestCode) {
        presenter.onPermissionGranted(permissions, requestCode);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, int requestCode) {
        presenter.onPermissionDenied(permissions, requestCode);
    }

    @Override
    public void onDataLoaded(LoadResult result, ServiceException exception, Object userData) {
        // Forwards the same arguments under the presenter's name onLoadResult.
        presenter.onLoadResult(result, exception, userData);
    }

    public P getPresenter() {
        return presenter;
    }

    public V getPage() {
        return page;
    }
}
