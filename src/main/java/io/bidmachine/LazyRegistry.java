/*
 * Lazily creates one shared ConfigProviderImpl on the first getInstance call, using double-checked
 * locking. The volatile field makes the fully built instance visible to threads that skip the
 * lock.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.ConfigProvider;
import config.ConfigProviderImpl;

public final class LazyRegistry {

    @Nullable
    public static volatile ConfigProviderImpl instance = null;

    @NonNull
    public static ConfigProvider getInstance() {
        ConfigProviderImpl localRef = instance;
        if (localRef == null) {
            synchronized (LazyRegistry.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new ConfigProviderImpl();
                }
            }
        }
        return localRef;
    }
}
