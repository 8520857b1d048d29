/*
 * Assembles a new EnvironmentInfoImpl on each get from seven sources: a lifecycle registry, the
 * held activity as context, a UID retriever, the advertising-id manager from ContextAwareProvider,
 * a wrapped app module, device info from ListProvider, and a dispatcher. Both concrete providers
 * build new objects on every get, so each environment object gets its own manager and device info.
 */
package advertising.info;

import android.content.Context;

import app.provider.UidRetriever;
import lifecycle2.LifecycleRegistry;

import app.di.ActivityRef;
import app.di.DependencyProvider;
import app.di.Provider2;
import app.di.ProviderUtils;

public final class ServiceProvider implements Provider2 {

    public final app.inject.Provider2<LifecycleRegistry> adsProvider;
    public final ActivityRef contextModule;
    public final app.inject.Provider2<UidRetriever> analyticsProvider;
    public final ContextAwareProvider holderProvider;
    public final DependencyProvider appModule;
    public final ListProvider clientProvider;
    public final app.inject.Provider2<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;

    public ServiceProvider(app.inject.Provider2 adsProvider, ActivityRef contextModule, app.inject.Provider2 analyticsProvider, ContextAwareProvider holderProvider, DependencyProvider appModule, ListProvider clientProvider, app.inject.Provider2 scopeProvider) {
        this.adsProvider = adsProvider;
        this.contextModule = contextModule;
        this.analyticsProvider = analyticsProvider;
        this.holderProvider = holderProvider;
        this.appModule = appModule;
        this.clientProvider = clientProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        LifecycleRegistry registry = adsProvider.get();
        Context context = (Context) contextModule.activity;
        UidRetriever uidRetriever = analyticsProvider.get();
        // Both casts rely on the concrete providers: ContextAwareProvider always returns an
        // AdvertisingIdInfoManager. The cast on the ListProvider result succeeds only if
        // DeviceInfoImpl is a DeviceInfoProvider.
        AdvertisingIdInfoManager infoManager = (AdvertisingIdInfoManager) holderProvider.get();
        app.lazy.Provider2 lazyAppModule = ProviderUtils.toLazy(appModule);
        DeviceInfoProvider deviceInfo = (DeviceInfoProvider) clientProvider.get();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = scopeProvider.get();
        return new EnvironmentInfoImpl(registry, context, uidRetriever, infoManager, lazyAppModule, deviceInfo, dispatcher);
    }
}
