/*
 * Supplies the graph's worker dispatcher by reading it, on each get(), from
 * StorageExecutorProvider's singleton holder.
 */
package modules;

import app.injection.StorageExecutorProvider;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

/** The worker dispatcher (analytics and push work): the two-thread "storage" pool. */
public final class WorkerDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        // The cast throws ClassCastException if that provider yields anything but a
        // CoroutineDispatcher.
        return (CoroutineDispatcher) StorageExecutorProvider.Holder.getINSTANCE().get();
    }

    public static final class InstanceHolder {
        public static final WorkerDispatcherFactory INSTANCE = new WorkerDispatcherFactory();
    }
}
