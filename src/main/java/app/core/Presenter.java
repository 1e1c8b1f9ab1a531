package app.core;

/**
 * The keyguard-dismiss page's presenter: the page needs no logic beyond its holder's own.
 */
public class Presenter extends BasePresenter<KeyguardDismissPage> {

    public Presenter(FactoryHolder holder) {
        super(holder);
    }
}
