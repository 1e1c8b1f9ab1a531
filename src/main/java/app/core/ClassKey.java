/*
 * Passes three classes to Glide's MultiClassKey, whose equality compares all three.
 */
package app.core;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Glide's key made of several classes.
 */
public class ClassKey extends MultiClassKey {
    public ClassKey(Class<?> first, Class<?> second, Class<?> third) {
        super(first, second, third);
    }
}
