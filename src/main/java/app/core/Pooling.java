package app.core;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Glide's {@link FactoryPools}: a bounded, thread safe pool that makes a new object when it is
 * empty.
 */
public final class Pooling {

    private Pooling() {
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        return FactoryPools.threadSafe(size, factory);
    }

    public interface Poolable extends FactoryPools.Poolable {
    }

    public interface Factory<T> extends FactoryPools.Factory<T> {
    }
}
