/*
 * Factory that assembles a networking Client from seven injected providers. The constructor only
 * stores the providers. Each get call asks every provider for a value and passes all seven to a
 * new Client, so each call yields a separate Client. Whether the values inside are shared depends
 * on the providers' own scoping. An exception from any provider stops construction and reaches the
 * caller.
 */
package networking2;

import app.lifecycle.LifecycleProvider;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.client.Client;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import provider.tracker.JsonParser;
import storage.Storage;

public final class ClientFactory implements app.ixbenia.Factory {
    public final inject.Provider<JsonParser> jsonParserProvider;
    public final inject.Provider<Storage> storageProvider;
    public final inject.Provider<StorageCache> storageCacheProvider;
    public final inject.Provider<LifecycleProvider> lifecycleProvider;
    public final inject.Provider<ConnectivityObserver> connectivityProvider;
    public final inject.Provider<CommonQueryParamsProvider> queryParamsProvider;
    /**
     * Despite its name, this provider supplies a CoroutineDispatcher, which goes to the Client as
     * its last argument.
     */
    public final inject.Provider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;

    public ClientFactory(
            final inject.Provider<JsonParser> jsonParserProvider,
            final inject.Provider<Storage> storageProvider,
            final inject.Provider<StorageCache> storageCacheProvider,
            final inject.Provider<LifecycleProvider> lifecycleProvider,
            final inject.Provider<ConnectivityObserver> connectivityProvider,
            final inject.Provider<CommonQueryParamsProvider> queryParamsProvider,
            final inject.Provider<kotlinx.coroutines.CoroutineDispatcher> scopeProvider) {
        this.jsonParserProvider = jsonParserProvider;
        this.storageProvider = storageProvider;
        this.storageCacheProvider = storageCacheProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.connectivityProvider = connectivityProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        // Arguments are passed in declaration order: parser, storage, cache, lifecycle,
        // connectivity, query params, then dispatcher. A change to Client's constructor must keep
        // this order.
        return new Client(
                this.jsonParserProvider.get(),
                this.storageProvider.get(),
                this.storageCacheProvider.get(),
                this.lifecycleProvider.get(),
                this.connectivityProvider.get(),
                this.queryParamsProvider.get(),
                this.scopeProvider.get());
    }
}
