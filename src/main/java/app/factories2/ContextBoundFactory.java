/*
 * Provider that builds a new ServiceDiscoveryImpl on each get() from a Context, a
 * LifecycleRegistry and a lazily resolved config.
 */
package app.factories2;

import android.content.Context;

import dagger.internal.InstanceFactory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import dagger.Lazy;
import lifecycle2.LifecycleRegistry;

public final class ContextBoundFactory implements Provider<Object> {

    public final Provider<LifecycleRegistry> clientProvider;
    public final Provider configProvider;
    public final InstanceFactory contextProvider;

    public ContextBoundFactory(Provider clientProvider, Provider configProvider, InstanceFactory contextProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The InstanceFactory instance is cast to Context, so it must hold a Context when get() runs.
        Context context = (Context) contextProvider.get();
        LifecycleRegistry client = clientProvider.get();
        Provider config = configProvider;
        // DoubleCheck.lazy defers the config provider's get until the service first asks for the
        // value, and then reuses that single result.
        Lazy config2 = DoubleCheck.lazy(config);
        return new ServiceDiscoveryImpl(context, client, config2);
    }

}
