/*
 * Builds a new AdvertisingIdInfoManager on each get. It combines the activity held by the
 * reference, a dispatcher, a coroutine scope and the config loader wrapped through
 * ProviderUtils.toLazy.
 */
package advertising.info;

import android.content.Context;

import app.scope.CoroutineScope;
import app.service.ContextServiceLoader;
import app.service.Supplier2;

import app.di.ActivityRef;
import app.di.Provider2;
import app.di.ProviderUtils;

public final class ContextAwareProvider implements Provider2 {

    public final ActivityRef contextHolder;
    public final app.inject.Provider2<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;
    public final Supplier2 dispatcherProvider;
    public final ContextServiceLoader configProvider;

    public ContextAwareProvider(ActivityRef contextHolder, app.inject.Provider2 scopeProvider, Supplier2 dispatcherProvider, ContextServiceLoader configProvider) {
        this.contextHolder = contextHolder;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The activity field is read on every call and cast to Context, so the manager gets
        // whatever the reference holds at that moment.
        Context context = (Context) contextHolder.activity;
        kotlinx.coroutines.CoroutineDispatcher dispatcher = scopeProvider.get();
        // The names cross over here. scopeProvider supplies the CoroutineDispatcher value and dispatcherProvider
        // supplies the CoroutineScope, and the constructor follows the field names, not the types.
        CoroutineScope coroutineScope = (CoroutineScope) dispatcherProvider.get();
        // The config loader is wrapped, not called here, and the wrapper is what the manager
        // receives.
        app.lazy.Provider2 lazyConfig = ProviderUtils.toLazy(configProvider);
        return new AdvertisingIdInfoManager(context, dispatcher, coroutineScope, lazyConfig);
    }
}
