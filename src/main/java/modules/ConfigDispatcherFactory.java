package modules;

import app.injection.ImmediateDispatcherFactory;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

/** The remote config's dispatcher: the main thread, immediate, where the config's LiveData is set. */
public final class ConfigDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return (CoroutineDispatcher) ImmediateDispatcherFactory.InstanceHolder.instance.get();
    }

    public static final class InstanceHolder {
        public static final ConfigDispatcherFactory INSTANCE = new ConfigDispatcherFactory();
    }
}
