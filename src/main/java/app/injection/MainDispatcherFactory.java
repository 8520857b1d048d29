/*
 * Supplies Dispatchers.getMain() as a CoroutineDispatcher and looks it up again on each get()
 * call. One shared factory is held in InstanceHolder and created when that holder class first
 * loads.
 */
package app.injection;

import dagger.internal.Factory;
import java.util.Objects;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        // Reading the static fields initializes these classes.
        int coroutinesModuleId = CoroutinesModule.moduleId;
        int dispatchersModuleId = DispatchersModule.moduleId;
        MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
        // requireNonNull throws NullPointerException with this message when the main dispatcher
        // comes back null.
        Objects.requireNonNull(dispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return dispatcher;
    }

    public static final class InstanceHolder {
        public static final MainDispatcherFactory instance = new MainDispatcherFactory();
    }
}
