package billing.purchase;

import android.content.Context;

import billing3.ProductRepository;
import billing3.PurchaseRepository;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.config.Config;

import provider.tracker.JsonParser;

/**
 * Each get() resolves all eight providers and returns a new PurchaseProcessor; this class keeps no
 * instance between calls.
 */
public final class BillingServiceFactory implements dagger.internal.Factory {
    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<Config> configProvider;
    public final xv.a_2<ProductRepository> storeProvider;
    public final xv.a_2<PurchaseRepository> prefsProvider;
    public final xv.a_2<PurchaseNotifier> repositoryProvider;
    public final xv.a_2<JsonParser> jsonParserProvider;
    public final xv.a_2<ServiceConnection> billingCoreProvider;
    public final xv.a_2<yw.x_2> scopeProvider;

    public BillingServiceFactory(xv.a_2<Context> contextProvider, xv.a_2<Config> configProvider, xv.a_2<ProductRepository> storeProvider, xv.a_2<PurchaseRepository> prefsProvider, xv.a_2<PurchaseNotifier> repositoryProvider, xv.a_2<JsonParser> jsonParserProvider, xv.a_2<ServiceConnection> billingCoreProvider, xv.a_2<yw.x_2> scopeProvider) {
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
        // Every dependency is read here, in constructor order; a provider that throws stops the
        // build before PurchaseProcessor exists.
        Context context = this.contextProvider.get();
        Config config = this.configProvider.get();
        ProductRepository productRepository = this.storeProvider.get();
        PurchaseRepository purchaseRepository = this.prefsProvider.get();
        PurchaseNotifier purchaseNotifier = this.repositoryProvider.get();
        JsonParser jsonParser = this.jsonParserProvider.get();
        ServiceConnection billingCore = this.billingCoreProvider.get();
        yw.x_2 scope = this.scopeProvider.get();
        // Arguments are positional; each provider's generic type, not its field name, shows which
        // constructor slot it fills.
        return new PurchaseProcessor(context, config, productRepository, purchaseRepository, purchaseNotifier, jsonParser, billingCore, scope);
    }
}
