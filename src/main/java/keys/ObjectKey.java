package keys;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

import app.option.Key;

/**
 * Wraps a non-null object as a Key: the digest gets the bytes of its toString in Key.CHARSET,
 * while equals and hashCode delegate to the object itself.
 */
public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(@NonNull Object obj) {
        // Rejecting null here lets update, equals and hashCode call methods on value without
        // checks.
        Preconditions.checkNotNull(obj, "Argument must not be null");
        value = obj;
    }

    @Override
    public void update(@NonNull MessageDigest messageDigest) {
        // Objects whose toString results match produce identical digest input even when equals
        // treats them as different.
        messageDigest.update(value.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + value + '}';
    }
}
