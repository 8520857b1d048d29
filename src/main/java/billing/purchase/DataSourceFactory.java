/*
 * Dagger factory producing a PaidUserRestore from context, config, a JsonParser, the
 * PurchaseRepository and a CoroutineDispatcher. Each get() resolves all five providers at once and
 * builds a fresh instance. No value is stored in the factory.
 */
package billing.purchase;

import android.content.Context;

import billing3.PurchaseRepository;

import com.ixtenix.felis.core.config.Config;

import provider.tracker.JsonParser;

public final class DataSourceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<JsonParser> jsonParserProvider;
    public final javax.inject.Provider<PurchaseRepository> prefsProvider;
    /**
     * Despite its name, this provider yields a CoroutineDispatcher, not a CoroutineScope. The same
     * holds for the coroutineScope local in get().
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider;

    public DataSourceFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<JsonParser> jsonParserProvider, javax.inject.Provider<PurchaseRepository> prefsProvider, javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.prefsProvider = prefsProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        Config config = this.configProvider.get();
        JsonParser jsonParser = this.jsonParserProvider.get();
        PurchaseRepository purchaseRepository = this.prefsProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineScope = this.coroutineScopeProvider.get();
        // The result is typed Object because the factory implements the raw Factory interface, so
        // callers must cast it to PaidUserRestore.
        return new PaidUserRestore(context, config, jsonParser, purchaseRepository, coroutineScope);
    }
}
