package modules;

import app.injection.SingleExecutorProvider;
import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

/** The remote config's dispatcher: one "single" thread, so config work runs in order. */
public final class ConfigDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return (CoroutineDispatcher) SingleExecutorProvider.Holder.getINSTANCE().get();
    }

    public static final class InstanceHolder {
        public static final ConfigDispatcherFactory INSTANCE = new ConfigDispatcherFactory();
    }
}
