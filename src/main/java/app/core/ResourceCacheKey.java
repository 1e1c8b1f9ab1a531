/*
 * Identifies a decoded and transformed resource for the disk cache. equals and hashCode compare
 * the fields in memory. updateDiskCacheKey feeds the same fields into a digest that names the file
 * on disk. Changing the fields in one of these without the other lets memory and disk lookups
 * disagree. A null transformation is allowed and is skipped when hashing and digesting; every
 * other field is used as non-null.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The disk cache key of a transformed resource: source, signature, size, transformation,
 * resource class and options (Glide keeps its own one package-private).
 */
public final class ResourceCacheKey implements Key {
    /**
     * Only a source of scratch byte arrays for updateDiskCacheKey; it takes no part in equality or
     * hashing.
     */
    public final ArrayPool arrayPool;
    public final Key sourceKey;
    public final Key signature;
    public final int width;
    public final int height;
    public final Transformation<?> transformation;
    public final Class<?> decodedResourceClass;
    public final Options options;

    public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width, int height,
            Transformation<?> appliedTransformation, Class<?> decodedResourceClass, Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = appliedTransformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceCacheKey)) {
            return false;
        }
        ResourceCacheKey other = (ResourceCacheKey) o;
        // The int comparisons come first, so most mismatches stop before the key comparisons. A
        // null transformation equals only a null one.
        return height == other.height && width == other.width
                && (transformation == null ? other.transformation == null
                        : transformation.equals(other.transformation))
                && decodedResourceClass.equals(other.decodedResourceClass)
                && sourceKey.equals(other.sourceKey) && signature.equals(other.signature)
                && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier combination. Example: fields hashing to a, b, w and h give
        // ((a*31+b)*31+w)*31+h before the remaining terms. A null transformation adds no term.
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + decodedResourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Borrows an exact 8-byte array for the two ints, 4 bytes each, and returns it to the pool
        // at the end.
        byte[] dimensions = arrayPool.getExact(8, byte[].class);
        // ByteBuffer is big-endian by default: width 1 and height 2 give the bytes 0 0 0 1 0 0 0
        // 2.
        ByteBuffer.wrap(dimensions).putInt(width).putInt(height);
        // The digest order is signature, source, size, transformation, options, class name.
        // Changing it changes every disk cache name, so existing cache files would no longer be
        // found.
        signature.updateDiskCacheKey(messageDigest);
        sourceKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(dimensions);
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        options.updateDiskCacheKey(messageDigest);
        // CHARSET comes from the Key interface. The class name bytes make keys for different
        // resource classes differ.
        messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
        arrayPool.put(dimensions);
    }

    @Override
    public String toString() {
        return "ResourceCacheKey{sourceKey=" + sourceKey + ", signature=" + signature
                + ", width=" + width + ", height=" + height
                + ", decodedResourceClass=" + decodedResourceClass
                + ", transformation='" + transformation + '\'' + ", options=" + options + '}';
    }
}
