/*
 * Stores option values in a hash-caching array map and acts as a Key. update feeds every stored
 * option's key bytes and value to that option's Updater, and get falls back to an option's default
 * when no value is stored. Equality and hashing come from the map.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap<>();

    @Override
    public void update(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); ++i) {
            Option<?> option = (Option<?>) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            Option.Updater updater = option.updater;
            byte[] keyBytes = option.keyBytes;
            // Key bytes are computed once per Option and cached on it, so later digests reuse
            // them.
            if (keyBytes == null) {
                keyBytes = option.key.getBytes(Key.CHARSET);
                option.keyBytes = keyBytes;
            }

            updater.update(keyBytes, value, messageDigest);
        }
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Using containsKey rather than a null check means an option stored with a null value
        // returns null, not its default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
