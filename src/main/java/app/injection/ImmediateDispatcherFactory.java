/*
 * Provides the immediate variant of the main dispatcher, which runs work at once when already on
 * the main thread instead of posting it. One shared factory lives in InstanceHolder.
 */
package app.injection;

import dagger.internal.Factory;
import java.util.Objects;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class ImmediateDispatcherFactory implements Factory {

    @Override
    public Object get() {
        // Reading the static fields initializes these classes.
        int coroutinesModuleId = CoroutinesModule.moduleId;
        int dispatchersModuleId = DispatchersModule.moduleId;
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        MainCoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();
        // requireNonNull throws NullPointerException with this message when the immediate
        // dispatcher comes back null.
        Objects.requireNonNull(immediate, "Cannot return null from a non-@Nullable @Provides method");
        return immediate;
    }

    public static final class InstanceHolder {
        public static final ImmediateDispatcherFactory instance = new ImmediateDispatcherFactory();
    }
}
