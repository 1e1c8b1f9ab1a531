/*
 * Base presenter, typed by the page class V it drives, whose hooks all do nothing until a subclass
 * overrides them.
 */
package app.core;

import android.os.Message;

import java.util.List;

/**
 * The logic of a PresenterActivity screen. It reaches the screen through getActivity(), its page
 * through getPage() and the app through context. init runs once the page has bound its views
 * (BaseFragment.initPage); then the holder calls the lifecycle hooks, handleMessage for each
 * message the screen gets, the permission answers, and onLoadResult with each result the screen
 * receives.
 */
public class BasePresenter<V> {
    public PresenterActivity holder;
    public ResourceContext context;

    public BasePresenter(PresenterActivity holder) {
        this.holder = holder;
        // The application object must implement ResourceContext, or construction throws
        // ClassCastException.
        this.context = (ResourceContext) holder.getApplication();
    }

    public PresenterActivity getActivity() {
        return holder;
    }

    /**
     * The cast is unchecked, so a wrong V only fails later, as a ClassCastException where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public V getPage() {
        return (V) holder.getPage();
    }

    /**
     * Runs after the page has bound its views, so a subclass can reach them through getPage() here
     * but not in its constructor.
     */
    public void init() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void handleMessage(Message msg) {
    }

    public void onLoadResult(LoadResult result, ServiceException exception, Object userData) {
    }

    public void onPermissionGranted(List<String> permissions, int requestCode) {
    }

    public void onPermissionDenied(List<String> permissions, int requestCode) {
    }
}
