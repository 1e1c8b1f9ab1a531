/*
 * Presenter bound to KeyguardDismissPage, built with the activity that holds it.
 */
package app.core;

/**
 * The keyguard-dismiss page's presenter: the page needs no logic beyond its holder's own.
 */
public class KeyguardDismissPresenter extends BasePresenter<KeyguardDismissPage> {

    public KeyguardDismissPresenter(PresenterActivity holder) {
        super(holder);
    }
}
