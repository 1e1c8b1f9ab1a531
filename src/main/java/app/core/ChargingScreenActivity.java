/*
 * Supplies PresenterActivity with the charging screen's presenter and page, each built with this
 * activity.
 */
package app.core;

/**
 * Each factory method hands this holder itself to the object it builds.
 */
public abstract class ChargingScreenActivity extends PresenterActivity<ChargingScreenHandler, ChargingScreenPage> {
    @Override
    public ChargingScreenHandler createPresenter() {
        return new ChargingScreenHandler(this);
    }

    @Override
    public ChargingScreenPage createPage() {
        return new ChargingScreenPage(this);
    }
}
