package billing.purchase;

import android.content.Context;

import billing3.PurchaseRepository;

import com.ixtenix.felis.core.config.Config;

import provider.tracker.JsonParser;

/**
 * Each get() resolves all five providers and returns a new PaidUserRestore; no instance is kept
 * here.
 */
public final class DataSourceFactory implements dagger.internal.Factory {
    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<Config> configProvider;
    public final xv.a_2<JsonParser> jsonParserProvider;
    public final xv.a_2<PurchaseRepository> prefsProvider;
    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider;

    public DataSourceFactory(xv.a_2<Context> contextProvider, xv.a_2<Config> configProvider, xv.a_2<JsonParser> jsonParserProvider, xv.a_2<PurchaseRepository> prefsProvider, xv.a_2<kotlinx.coroutines.CoroutineDispatcher> coroutineScopeProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.prefsProvider = prefsProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public Object get() {
        // Providers are read in field order on every call.
        Context context = this.contextProvider.get();
        Config config = this.configProvider.get();
        JsonParser jsonParser = this.jsonParserProvider.get();
        PurchaseRepository purchaseRepository = this.prefsProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineScope = this.coroutineScopeProvider.get();
        // Order is positional and must match PaidUserRestore's constructor; the Object return type
        // means callers cast.
        return new PaidUserRestore(context, config, jsonParser, purchaseRepository, coroutineScope);
    }
}
