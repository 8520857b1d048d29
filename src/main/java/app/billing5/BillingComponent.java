/*
 * Builds the billing object graph from a ServiceLocator. The constructor chains e_2 providers:
 * each nested class reads one dependency out of the locator, and each factory takes providers
 * assigned earlier as its inputs. Most composite providers are wrapped in b_2 before being stored.
 * Where a field exists in both a raw and a wrapped form, only the wrapped one is passed on to
 * later factories. The constructor must run its steps in the written order, because every factory
 * is handed fields assigned above it. Once built, the graph is read through getRemoteConfigSource
 * and getBillingDataSource.
 */
package app.billing5;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.billing.core.ServiceConnectionImpl;
import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import java.util.Objects;

import app.AppComponent;
import app.ServiceLocator;
import app.ads.EnvironmentInfo;
import app.purchase.PurchaseDao;

import billing.ReceiptVerificationApi;
import billing.purchase.BillingClientFactory;
import billing.purchase.BillingListenerRegistry;
import billing.purchase.BillingServiceFactory;
import billing.purchase.ConfigRepositoryFactory;
import billing.purchase.DataSourceFactory;
import billing.purchase.EmptyProviderFactory;
import billing.purchase.LoadProductsTask;
import billing.purchase.PaidUserImpl;
import billing.purchase.PaidUserRestore;
import billing.purchase.PreferenceStoreFactory;
import billing.purchase.PrefsStoreFactory;
import billing.purchase.PurchaseNotifier;
import billing.purchase.PurchasePreferences;
import billing.purchase.PurchaseProcessor;
import billing.purchase.SessionFactory;
import billing.purchase.SharedPreferencesPurchaseStore;
import billing.purchase.WasteTracker;
import billing.purchase.WastedSpendTracker;

import billing3.BillingFlowFactory;
import billing3.BillingStoreFactory;
import billing3.BillingVerifier;
import billing3.NetworkClient;
import billing3.NetworkingFactory;
import billing3.ProductRepository;
import billing3.ProductRepositoryImpl;
import billing3.PurchaseRepository;
import billing3.ServerRequestFactory;

import engine.Analytics;

import iv.b_2;
import iv.e_2;

import modules.BillingModule;

/**
 * Extends BillingCore2 and supplies its two accessors from the provider fields assigned in the
 * constructor.
 */
public final class BillingComponent extends BillingCore2 {
    /**
     * The nested providers read from this locator, and so does getRemoteConfigSource on each call.
     */
    public final ServiceLocator component;
    public e_2<ph.c_2> parserProvider;
    public e_2<yw.x_2> componentScopeProvider;
    public e_2<Analytics> analyticsProvider;
    /**
     * Raw BillingClientFactory; billingClientProvider holds its b_2 form, and that is the one
     * handed to BillingFlowFactory, BillingStoreFactory and BillingServiceFactory.
     */
    public e_2<ServiceConnectionImpl> billingEventsProvider;
    public e_2<ServiceConnection> billingClientProvider;
    public e_2<Context> contextProvider;
    /**
     * Reassigned in the constructor to its b_2 form, so after construction this field holds the
     * wrapped provider.
     */
    public e_2<BillingDatabase> databaseProvider;
    public e_2<PurchaseDao> purchaseDaoProvider;
    /**
     * Also replaced by its b_2 form; the same wrapped object then goes to PrefsStoreFactory,
     * SessionFactory and PreferenceStoreFactory.
     */
    public e_2<SharedPreferences> preferencesProvider;
    /**
     * Raw PrefsStoreFactory; billingStatusProvider is its wrapped form, passed to
     * BillingFlowFactory.
     */
    public e_2<SharedPreferencesPurchaseStore> billingStateProvider;
    public e_2<PurchasePreferences> billingStatusProvider;
    public e_2<yw.x_2> secondaryScopeProvider;
    /**
     * Raw BillingFlowFactory; purchaseRepositoryProvider is its wrapped form and feeds four later
     * factories as well as getRemoteConfigSource.
     */
    public e_2<BillingVerifier> purchaseFlowProvider;
    public e_2<PurchaseRepository> purchaseRepositoryProvider;
    public e_2<kotlinx.coroutines.CoroutineDispatcher> scopeProvider;
    /**
     * Raw BillingStoreFactory; syncProvider is its wrapped form.
     */
    public e_2<ProductRepositoryImpl> restoreProvider;
    public e_2<ProductRepository> syncProvider;
    public e_2<Config> configProviderB;
    public e_2<PurchaseNotifier> billingAdapterProvider;
    public e_2<PurchaseProcessor> billingHandlerProvider;
    public e_2<PaidUserRestore> billingSessionProvider;
    public e_2<EnvironmentInfo> tokenProvider;
    public e_2<kotlinx.coroutines.CoroutineDispatcher> ioScopeProvider;
    /**
     * Raw SessionFactory; ownedProductsProvider holds its wrapped form.
     */
    public e_2<PaidUserImpl> entitlementProvider;
    public e_2<BillingListenerRegistry> ownedProductsProvider;
    /**
     * Raw PreferenceStoreFactory; receiptStoreProvider holds its wrapped form.
     */
    public e_2<WastedSpendTracker> receiptProvider;
    public e_2<WasteTracker> receiptStoreProvider;
    public e_2<jz.a0_2> accountProvider;
    public e_2<ReceiptVerificationApi> priceProvider;
    public e_2<CommonQueryParamsProvider> queryParamsProvider;
    /**
     * Raw NetworkingFactory; statusProvider holds its wrapped form.
     */
    public e_2<ServerRequestFactory> reporterProvider;
    public e_2<NetworkClient> statusProvider;

    /**
     * Assigns every provider field once. No get() call appears in this body, so the locator is not
     * queried here.
     */
    public BillingComponent(ServiceLocator component, BillingModule module) {
        this.component = component;
        this.parserProvider = new ParserProvider(component);
        this.componentScopeProvider = new ComponentScopeProvider(component);
        this.analyticsProvider = new AnalyticsProvider(component);
        // Must follow componentScopeProvider and analyticsProvider, because it receives those
        // fields; built earlier, it would be handed nulls.
        this.billingEventsProvider = new BillingClientFactory(this.componentScopeProvider, this.analyticsProvider);
        Object uninitialized = b_2.c;
        e_2 billingEvents = this.billingEventsProvider;
        // Wraps only when the provider is not already a b_2, so it is never wrapped twice. The
        // same test-then-wrap step repeats for each wrapped field below.
        if (!(billingEvents instanceof b_2)) {
            this.billingClientProvider = new b_2(billingEvents);
        } else {
            this.billingClientProvider = billingEvents;
        }
        this.contextProvider = new ContextProvider(component);
        this.databaseProvider = new BillingDatabaseProvider(this.contextProvider);
        // Reassigns the same field, so BillingDaoProvider receives the wrapped database provider.
        if (!(this.databaseProvider instanceof b_2)) {
            this.databaseProvider = new b_2(this.databaseProvider);
        }
        this.purchaseDaoProvider = new BillingDaoProvider(this.databaseProvider);
        // The static INSTANCE from its holder class becomes the second input of
        // PaidUserPreferencesProvider.
        EmptyProviderFactory emptyProviderFactory = EmptyProviderFactory.InstanceHolder.INSTANCE;
        this.preferencesProvider = new PaidUserPreferencesProvider(this.contextProvider, emptyProviderFactory);
        if (!(this.preferencesProvider instanceof b_2)) {
            this.preferencesProvider = new b_2(this.preferencesProvider);
        }
        this.billingStateProvider = new PrefsStoreFactory(this.preferencesProvider);
        e_2 billingStatus = this.billingStateProvider;
        if (!(billingStatus instanceof b_2)) {
            billingStatus = new b_2(billingStatus);
        }
        this.billingStatusProvider = billingStatus;
        this.secondaryScopeProvider = new SecondaryProvider(component);
        // Five inputs, including the unwrapped purchaseDaoProvider and the scope from
        // SecondaryProvider.
        this.purchaseFlowProvider = new BillingFlowFactory(this.billingClientProvider, this.purchaseDaoProvider, this.billingStatusProvider, this.analyticsProvider, this.secondaryScopeProvider);
        e_2 purchaseRepository = this.purchaseFlowProvider;
        if (!(purchaseRepository instanceof b_2)) {
            purchaseRepository = new b_2(purchaseRepository);
        }
        this.purchaseRepositoryProvider = purchaseRepository;
        this.scopeProvider = new CoroutineScopeProvider(component);
        // Needs purchaseRepositoryProvider, so it can only be built after that field is assigned.
        this.restoreProvider = new BillingStoreFactory(this.billingClientProvider, this.purchaseRepositoryProvider, this.analyticsProvider, this.scopeProvider);
        e_2 sync = this.restoreProvider;
        if (!(sync instanceof b_2)) {
            sync = new b_2(sync);
        }
        this.syncProvider = sync;
        this.configProviderB = new ConfigProvider(component);
        // Fed only by componentScopeProvider. Its wrapped form, billingAdapterProvider, feeds
        // BillingServiceFactory, SessionFactory and PreferenceStoreFactory.
        e_2 billingAdapter = new ConfigRepositoryFactory(this.componentScopeProvider);
        if (!(billingAdapter instanceof b_2)) {
            billingAdapter = new b_2(billingAdapter);
        }
        this.billingAdapterProvider = billingAdapter;
        // Eight inputs. getBillingDataSource reads the wrapped result.
        e_2 billingHandler = new BillingServiceFactory(this.contextProvider, this.configProviderB, this.syncProvider, this.purchaseRepositoryProvider, this.billingAdapterProvider, this.parserProvider, this.billingClientProvider, this.secondaryScopeProvider);
        if (!(billingHandler instanceof b_2)) {
            billingHandler = new b_2(billingHandler);
        }
        this.billingHandlerProvider = billingHandler;
        // Left unwrapped and passed straight into SessionFactory.
        this.billingSessionProvider = new DataSourceFactory(this.contextProvider, this.configProviderB, this.parserProvider, this.purchaseRepositoryProvider, this.scopeProvider);
        this.tokenProvider = new TrackerProvider(component);
        this.ioScopeProvider = new BackgroundScopeProvider(component);
        // Eight inputs, among them ioScopeProvider, the only consumer of the app dispatcher
        // lookup.
        this.entitlementProvider = new SessionFactory(this.billingAdapterProvider, this.configProviderB, this.purchaseRepositoryProvider, this.billingSessionProvider, this.preferencesProvider, this.tokenProvider, this.secondaryScopeProvider, this.ioScopeProvider);
        e_2 entitlement = this.entitlementProvider;
        if (!(entitlement instanceof b_2)) {
            this.ownedProductsProvider = new b_2(entitlement);
        } else {
            this.ownedProductsProvider = entitlement;
        }
        this.receiptProvider = new PreferenceStoreFactory(this.billingAdapterProvider, this.preferencesProvider);
        e_2 receipt = this.receiptProvider;
        if (!(receipt instanceof b_2)) {
            this.receiptStoreProvider = new b_2(receipt);
        } else {
            this.receiptStoreProvider = receipt;
        }
        this.accountProvider = new BillingSettingsProvider(component);
        // Built on accountProvider, which yields the locator's getRetrofit() result; left
        // unwrapped.
        this.priceProvider = new BillingApiProvider(this.accountProvider);
        this.queryParamsProvider = new QueryParamsProvider(component);
        // Five inputs, including the unwrapped priceProvider and tokenProvider.
        this.reporterProvider = new NetworkingFactory(this.parserProvider, this.priceProvider, this.queryParamsProvider, this.tokenProvider, this.secondaryScopeProvider);
        e_2 reporter = this.reporterProvider;
        if (!(reporter instanceof b_2)) {
            this.statusProvider = new b_2(reporter);
        } else {
            this.statusProvider = reporter;
        }
    }

    @Override
    public LoadProductsTask getRemoteConfigSource() {
        // Builds a new LoadProductsTask on each call. It combines the locator's coroutine scope
        // and three checked locator lookups with the shared wrapped repository and sync providers.
        // If any checked lookup returns null, NullPointerException is thrown with the given
        // message and no task is built.
        return new LoadProductsTask(this.component.getCoroutineScope(), this.purchaseRepositoryProvider.get(), this.syncProvider.get(),
                Objects.requireNonNull(this.component.getConnectivityObserver(), "Cannot return null from a non-@Nullable component method"),
                Objects.requireNonNull(this.component.getPurchaseStore(), "Cannot return null from a non-@Nullable component method"),
                Objects.requireNonNull(this.component.getDataStore(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public PurchaseProcessor getBillingDataSource() {
        // Returns what the wrapped BillingServiceFactory provider yields; no wrapper is created
        // per call.
        return this.billingHandlerProvider.get();
    }

    /**
     * Like each nested provider, this one stores only the locator and defers the lookup to get(),
     * so the locator is read each time get() runs.
     */
    public static final class ParserProvider implements e_2<ph.c_2> {
        public final ServiceLocator component;

        public ParserProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public ph.c_2 get() {
            // Throws NullPointerException with this message if the locator has no JSON parser.
            return Objects.requireNonNull(this.component.getJsonParser(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ComponentScopeProvider implements e_2<yw.x_2> {
        public final ServiceLocator component;

        public ComponentScopeProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public yw.x_2 get() {
            // No null check: a null scope is passed through to the caller.
            return this.component.getCoroutineScope();
        }
    }

    public static final class AnalyticsProvider implements e_2<Analytics> {
        public final ServiceLocator component;

        public AnalyticsProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Analytics get() {
            // Returns getDataStore() typed as Analytics; the same lookup also supplies the last
            // argument of LoadProductsTask.
            return Objects.requireNonNull(this.component.getDataStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ContextProvider implements e_2<Context> {
        public final ServiceLocator component;

        public ContextProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Context get() {
            // Casts the locator to AppComponent to reach its context field. Any other locator type
            // fails with ClassCastException before the null check.
            return Objects.requireNonNull(((AppComponent) this.component).context, "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class SecondaryProvider implements e_2<yw.x_2> {
        public final ServiceLocator component;

        public SecondaryProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public yw.x_2 get() {
            // No null check here either; the getIoScope() result is returned as is.
            return this.component.getIoScope();
        }
    }

    public static final class CoroutineScopeProvider implements e_2<kotlinx.coroutines.CoroutineDispatcher> {
        public final ServiceLocator component;

        public CoroutineScopeProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public kotlinx.coroutines.CoroutineDispatcher get() {
            // Background dispatcher, consumed through scopeProvider by BillingStoreFactory and
            // DataSourceFactory.
            return Objects.requireNonNull(this.component.getBackgroundDispatcher(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ConfigProvider implements e_2<Config> {
        public final ServiceLocator component;

        public ConfigProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Config get() {
            return Objects.requireNonNull(this.component.getConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class TrackerProvider implements e_2<EnvironmentInfo> {
        public final ServiceLocator component;

        public TrackerProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public EnvironmentInfo get() {
            // Unchecked: a null EnvironmentInfo reaches SessionFactory and NetworkingFactory as
            // is.
            return this.component.getEnvironmentInfo();
        }
    }

    public static final class BackgroundScopeProvider implements e_2<kotlinx.coroutines.CoroutineDispatcher> {
        public final ServiceLocator component;

        public BackgroundScopeProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public kotlinx.coroutines.CoroutineDispatcher get() {
            // App dispatcher, reaching only SessionFactory via ioScopeProvider.
            return Objects.requireNonNull(this.component.getAppDispatcher(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class BillingSettingsProvider implements e_2<jz.a0_2> {
        public final ServiceLocator component;

        public BillingSettingsProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public jz.a0_2 get() {
            // Returns getRetrofit() as the declared jz.a0_2 type, null-checked.
            return Objects.requireNonNull(this.component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class QueryParamsProvider implements e_2<CommonQueryParamsProvider> {
        public final ServiceLocator component;

        public QueryParamsProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public CommonQueryParamsProvider get() {
            // Null-checked like most lookups; feeds NetworkingFactory.
            return Objects.requireNonNull(this.component.getCommonQueryParams(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
