/*
 * Wraps a Glide Resource so it can be recycled only after it is unlocked, and reuses the wrapper
 * objects through a thread-safe pool of up to 20. obtain() takes a wrapper and locks it around the
 * resource; recycle() on a locked wrapper only marks it, and unlock() then finishes the recycling,
 * recycling the wrapped resource and returning the wrapper to the pool.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

public final class PooledResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pools.Pool<PooledResource<?>> pool =
          FactoryPools.threadSafe(
                  20,
                  new FactoryPools.Factory<PooledResource<?>>() {
                    @Override
                    public PooledResource<?> create() {
                      return new PooledResource<Object>();
                    }
                  });

  @SuppressWarnings("unchecked")
  @NonNull
  public static <Z> PooledResource<Z> obtain(Resource<Z> resource) {
    // The unchecked cast is needed because the pool holds wrappers of any type; the factory
    // supplies a new wrapper when the pool is empty.
    PooledResource<Z> result = (PooledResource<Z>) Preconditions.checkNotNull(pool.acquire());
    result.init(resource);
    return result;
  }

  public final StateVerifier stateVerifier = StateVerifier.newInstance();
  public Resource<Z> resource;
  public boolean locked;
  public boolean recycled;

  public final void init(Resource<Z> toWrap) {
    this.recycled = false;
    // Every obtained wrapper starts locked, so a recycle before unlock() only sets the flag.
    this.locked = true;
    this.resource = toWrap;
  }

  public final void returnToPool() {
    // The resource reference is cleared before release so a pooled wrapper does not keep it alive.
    this.resource = null;
    pool.release(this);
  }

  @NonNull
  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @NonNull
  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  // While locked, recycling is deferred until unlock().
  @Override
  public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    recycled = true;
    if (!locked) {
      resource.recycle();
      returnToPool();
    }
  }

  public synchronized void unlock() {
    stateVerifier.throwIfRecycled();
    if (!locked) {
      // Calling unlock() twice is rejected.
      throw new IllegalStateException("Already unlocked");
    }
    locked = false;
    if (recycled) {
      // Runs the recycling that was deferred while locked, now with locked false.
      recycle();
    }
  }

  @NonNull
  @Override
  public StateVerifier getVerifier() {
    return stateVerifier;
  }
}
