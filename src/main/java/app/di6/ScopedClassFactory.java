/*
 * Caches the first product of a delegate ClassFactory and returns it on every later call. get
 * reads the volatile instance without a lock and only locks while it still holds the UNINITIALIZED
 * sentinel. Inside the lock it checks again, calls the delegate once, publishes the result and
 * drops the delegate.
 */
package app.di6;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

/**
 * Scoped {@link ClassFactory}, which is using double checked locking for cache implementation
 */
public final class ScopedClassFactory<T> implements ClassFactory<T> {

    /**
     * Sentinel for an empty cache, compared by identity only.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ClassFactory delegate;
    public volatile Object instance = UNINITIALIZED;

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public T get(final DiConstructor constructor) {
        T t = (T) instance;

        if (t == UNINITIALIZED) {
            synchronized (this) {
                t = (T) instance;

                if (t == UNINITIALIZED) {

                    t = (T) delegate.get(constructor);

                    Object currentT = instance;
                    // The lock is reentrant, so a delegate that calls get again on this thread can
                    // store a value first; a different result from that reentrant call is
                    // rejected.
                    if (currentT != UNINITIALIZED && currentT != t) {
                        throw new IllegalStateException("Scoped provider was invoked recursively " +
                                "returning different results: " + currentT + " & " + t + ". " +
                                "This is likely due to a circular dependency.");
                    }

                    instance = t;
                    // Releasing the delegate lets it be collected; later calls return at the first
                    // check and never need it.
                    delegate = null;
                }
            }
        }
        return t;
    }
}
