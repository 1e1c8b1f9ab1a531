/*
 * Holds one text, shape, mask and gradient store, each created when the object is built. All but
 * the gradient store can be read and replaced through getters and setters. The constructor's
 * context and battery arguments are not kept.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;

public class StoreHolder {

    public TextStore textStore = new TextStore();
    public StorageInfo shapeStore = new StorageInfo();
    public MaskStore maskStore = new MaskStore();
    /**
     * This store is reachable only through the public field; no getter or setter is defined for
     * it.
     */
    public GradientStore gradientStore = new GradientStore();

    public StoreHolder(final AppContextHolder context, final BatteryModule info) {

        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new RingBanner(
                new ArrayList<>(), 0.0);
        new HashSet<>();
    }

    public MaskStore getMaskStore() {
        return maskStore;
    }

    public void setShapeStore(StorageInfo shapeStore) {
        this.shapeStore = shapeStore;
    }

    public void setMaskStore(MaskStore maskStore) {
        this.maskStore = maskStore;
    }

    public void setTextStore(TextStore textStore) {
        this.textStore = textStore;
    }

    public TextStore getTextStore() {
        return textStore;
    }

    public StorageInfo getShapeStore() {
        return shapeStore;
    }
}
