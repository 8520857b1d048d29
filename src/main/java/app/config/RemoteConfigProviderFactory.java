/*
 * Creates a new ConfigImpl on each get() call. It combines the remote config repository from an
 * injected provider with the coroutine scope that ScopeProvider returns, cast to CoroutineScope. A
 * non-scope binding fails at that cast.
 */
package app.config;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import coremodule.ScopeProvider;

import coroutines.CoroutineScope;

import factory.Factory;

import inject.Provider;

public final class RemoteConfigProviderFactory implements Factory {
    public final ScopeProvider scope;
    public final Provider<RemoteConfigRepository> repositoryProvider;

    public RemoteConfigProviderFactory(Provider provider2, ScopeProvider scope) {
        this.repositoryProvider = provider2;
        this.scope = scope;
    }

    @Override
    public Object get() {
        RemoteConfigRepository provider = this.repositoryProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.scope.get();
        return new ConfigImpl(provider, coroutineScope);
    }
}
