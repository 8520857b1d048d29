/*
 * Dagger factory that assembles a PurchaseProcessor from eight providers: context, config, product
 * and purchase repositories, the PurchaseNotifier, a JsonParser, the billing ServiceConnection and
 * a yw.x_2 value. Each get() fetches one value from every provider and constructs a new processor,
 * keeping nothing between calls. The return type is raw Object, so injection code must cast the
 * result to PurchaseProcessor.
 */
package billing.purchase;

import android.content.Context;

import billing3.ProductRepository;
import billing3.PurchaseRepository;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.config.Config;

import provider.tracker.JsonParser;

public final class BillingServiceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<Config> configProvider;
    /**
     * Field names do not match their types here and below. storeProvider yields the
     * ProductRepository, prefsProvider the PurchaseRepository and repositoryProvider the
     * PurchaseNotifier. Keep that mapping when adding or reordering dependencies.
     */
    public final javax.inject.Provider<ProductRepository> storeProvider;
    public final javax.inject.Provider<PurchaseRepository> prefsProvider;
    public final javax.inject.Provider<PurchaseNotifier> repositoryProvider;
    public final javax.inject.Provider<JsonParser> jsonParserProvider;
    public final javax.inject.Provider<ServiceConnection> billingCoreProvider;
    public final javax.inject.Provider<yw.x_2> scopeProvider;

    public BillingServiceFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Config> configProvider, javax.inject.Provider<ProductRepository> storeProvider, javax.inject.Provider<PurchaseRepository> prefsProvider, javax.inject.Provider<PurchaseNotifier> repositoryProvider, javax.inject.Provider<JsonParser> jsonParserProvider, javax.inject.Provider<ServiceConnection> billingCoreProvider, javax.inject.Provider<yw.x_2> scopeProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.prefsProvider = prefsProvider;
        this.repositoryProvider = repositoryProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.billingCoreProvider = billingCoreProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        Config config = this.configProvider.get();
        ProductRepository productRepository = this.storeProvider.get();
        PurchaseRepository purchaseRepository = this.prefsProvider.get();
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        JsonParser jsonParser = this.jsonParserProvider.get();
        ServiceConnection billingCore = this.billingCoreProvider.get();
        yw.x_2 scope = this.scopeProvider.get();
        // The processor receives resolved instances, not providers, so every dependency is
        // obtained at this point rather than when the processor first uses it.
        return new PurchaseProcessor(context, config, productRepository, purchaseRepository, purchaseNotifier, jsonParser, billingCore, scope);
    }
}
