package app.core;

/**
 * Each factory method hands this holder itself to the object it builds.
 */
public abstract class ChargingScreenActivity extends FactoryHolder<ChargingScreenHandler, ItemFactory> {
    @Override
    public ChargingScreenHandler createPresenter() {
        return new ChargingScreenHandler(this);
    }

    @Override
    public ItemFactory createPage() {
        return new ItemFactory(this);
    }
}
