package app.factories2;

import android.content.Context;

import app.activity.injection.ActivityRef;
import app.activity.injection.DependencyProvider;
import app.activity.injection.Provider2;
import app.activity.injection.ProviderUtils;
import inject.Provider;
import lazy.Lazy;
import lifecycle2.LifecycleRegistry;

/**
 * Each get() builds a new ServiceDiscoveryImpl from the current activity context, a client taken
 * from clientProvider, and the config provider wrapped as a Lazy.
 */
public final class ContextBoundFactory implements Provider2 {

    public final Provider<LifecycleRegistry> clientProvider;
    public final DependencyProvider configProvider;
    public final ActivityRef contextProvider;

    public ContextBoundFactory(Provider clientProvider, DependencyProvider configProvider, ActivityRef contextProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The ActivityRef instance is cast to Context, so it must hold a Context when get() runs.
        Context context = (Context) contextProvider.instance;
        LifecycleRegistry client = clientProvider.get();
        DependencyProvider config = configProvider;
        // The config is handed over as a Lazy instead of being resolved here.
        Lazy config2 = ProviderUtils.lazy(config);
        return new ServiceDiscoveryImpl(context, client, config2);
    }

}
