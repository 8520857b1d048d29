/*
 * Supplies the graph's IO dispatcher; the factory holds no state, so one shared instance serves
 * every caller.
 */
package modules;

import app.injection.CoroutinesModule;
import app.injection.DispatchersModule;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The app graph's IO dispatcher: the shared Dispatchers.IO pool. */
public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        int coroutinesModuleId = CoroutinesModule.moduleId;
        int dispatchersModuleId = DispatchersModule.moduleId;
        // Dispatchers.getIO() is how Java reads Kotlin's Dispatchers.IO property.
        return Dispatchers.getIO();
    }

    public static final class InstanceHolder {
        public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
    }
}
