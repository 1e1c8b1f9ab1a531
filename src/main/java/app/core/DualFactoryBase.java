package app.core;

/**
 * Each factory method hands this holder itself to the object it builds.
 */
public abstract class DualFactoryBase extends FactoryHolder<ChargingScreenHandler, ItemFactory> {
    @Override
    public ChargingScreenHandler createHandler() {
        return new ChargingScreenHandler(this);
    }

    @Override
    public ItemFactory createItemFactory() {
        return new ItemFactory(this);
    }
}
