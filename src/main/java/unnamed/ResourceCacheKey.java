/*
 * Cache key for a decoded resource, combining source key, signature, target width and height,
 * optional transformation, decoded class and request options. updateDigest feeds all of them into
 * a MessageDigest in a fixed order. equals and hashCode compare the same fields, so in-memory
 * lookups agree with the digest. A static LRU cache shared by all keys holds the encoded
 * class-name bytes, so a class name is encoded once while its entry stays cached.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ResourceCacheKey implements CacheKey {
    public static final LruCache2<Class<?>, byte[]> classBytesCache = new LruCache2<>(50L);
    public final ArrayPool arrayPool;
    public final CacheKey sourceKey;
    public final CacheKey signature;
    public final Transformation2<?> transformation;
    public final Class<?> decodedResourceClass;
    public final RequestOptions options;
    public final int width;
    public final int height;

    public ResourceCacheKey(ArrayPool arrayPool, CacheKey sourceKey,
                     CacheKey signature, int width, int height,
                     Transformation2<?> transformation, Class<?> decodedResourceClass,
                     RequestOptions options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Borrows a buffer from the pool for the two dimensions; it goes back with put at the end,
        // so nothing may keep a reference to it afterwards.
        byte[] radarCacheKey = arrayPool.get(8, byte[].class);
        // ByteBuffer writes big-endian by default: width 100 and height 200 give 00 00 00 64 then
        // 00 00 00 C8.
        ByteBuffer.wrap(radarCacheKey)
                .putInt(width)
                .putInt(height)
                .array();
        // The update order is part of the key; reordering these calls changes every digest and so
        // every stored key.
        signature.updateDigest(messageDigest);
        sourceKey.updateDigest(messageDigest);
        messageDigest.update(radarCacheKey);
        // A null transformation adds nothing to the digest.
        if (transformation != null) {
            transformation.updateDigest(messageDigest);
        }
        options.updateDigest(messageDigest);

        byte[] classBytes = classBytesCache.get(decodedResourceClass);
        // On a miss the class name is encoded with CHARSET and cached for later keys.
        if (classBytes == null) {
            classBytes = decodedResourceClass.getName().getBytes(CHARSET);
            classBytesCache.put(decodedResourceClass, classBytes);
        }
        messageDigest.update(classBytes);

        arrayPool.put(radarCacheKey);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceCacheKey) {
            ResourceCacheKey other = (ResourceCacheKey) o;
            // equalsNullable lets two keys with no transformation compare equal.
            return height == other.height
                    && width == other.width
                    && ObjectUtils.equalsNullable(transformation, other.transformation)
                    && decodedResourceClass.equals(other.decodedResourceClass)
                    && sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature)
                    && options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        // Skipping a null transformation keeps hashCode consistent with equals, where null matches
        // only null.
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + decodedResourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return StringHelper.newBuilder("ResourceCacheKey{sourceKey=").append(sourceKey)
                .append(", signature=").append(signature)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", decodedResourceClass=").append(decodedResourceClass)
                .append(", transformation='").append(transformation)
                .append('\'').append(", options=").append(options)
                .append('}')
                .toString();
    }
}
