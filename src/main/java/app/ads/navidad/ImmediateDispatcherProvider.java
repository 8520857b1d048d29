/*
 * Supplies the main coroutine dispatcher's immediate variant, read afresh on each call, and fails
 * with NullPointerException rather than returning null.
 */
package app.ads.navidad;

import dagger.internal.Factory;
import java.util.Objects;

public final class ImmediateDispatcherProvider implements Factory {
    @Override
    public Object get() {
        // The main dispatcher's immediate form is read on each call.
        kotlinx.coroutines.MainCoroutineDispatcher immediate = kotlinx.coroutines.Dispatchers.getMain().getImmediate();
        Objects.requireNonNull(immediate, "Cannot return null from a non-@Nullable @Provides method");
        return immediate;
    }

    /**
     * get keeps no state, so this single shared instance serves every caller.
     */
    public static final class Holder {
        public static final ImmediateDispatcherProvider INSTANCE = new ImmediateDispatcherProvider();
    }
}
