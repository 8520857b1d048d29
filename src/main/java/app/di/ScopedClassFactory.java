/*
 * Wraps a ClassFactory so its product is built at most once and the same object is returned on
 * every later call, using a volatile sentinel and a lock for double-checked lazy initialisation.
 */
package app.di;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.Objects;

public final class ScopedClassFactory<T> implements ClassFactory<T> {

    /**
     * Marks the not-yet-built state, distinct from any value the factory can return, null
     * included, so a null result is cached too.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance = UNINITIALIZED;
    public volatile ClassFactory<T> factory;

    public ScopedClassFactory(final ClassFactory<T> classFactory) {
        this.factory = Objects.requireNonNull(classFactory);
    }

    @Override
    @NonNull
    public T get(final DiConstructor diConstructor) {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // The lock is reentrant, so if the factory calls back into get on the same
                    // thread, that inner call stores its result first; the check below throws when
                    // the two results differ.
                    result = factory.get(diConstructor);
                    final Object currentValue = instance;

                    if (currentValue != UNINITIALIZED && currentValue != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: " + currentValue + " & " + result +
                                        ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // The factory reference is dropped once the value is cached, since it is never
                    // called again.
                    factory = null;
                }
            }
        }
        return (T) result;
    }
}
