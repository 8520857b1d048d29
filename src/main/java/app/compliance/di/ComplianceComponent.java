/*
 * Wires the compliance object graph by hand. The constructor builds providers in dependency order,
 * mostly wrapped with Memoizer.memoize, and each later provider receives the earlier ones as
 * arguments. createConfig and createConsentManager resolve those providers to build a
 * CollectionRequest or a PreferenceCollectorController. The Android context always comes from
 * appModule cast to FelisComponent. The two nested providers and the separate provider classes
 * supply the leaf values: the context, the networking service, JSON handling, the dispatchers and
 * the storage directory.
 */
package app.compliance.di;

import app.advertising.AdvertisingIdInfoManager;
import app.advertising.AdvertisingIdInfoProvider;
import app.advertising.AdvertisingIdSupplier;
import app.analytics2.AnalyticsProvider;
import app.analytics2.EventSender;
import app.ads.provider.AdsComponentProvider;
import app.ads.provider.ComplianceModuleRepository;
import app.checks.Checks;
import app.compliance.factory.ComplianceManagerFactory;
import app.compliance.factory.ComplianceProviderFactory;
import app.compliance.factory.ComplianceStorageFactory;
import app.compliance.factory.UpdateSyncTask;
import app.component.FelisComponent;
import app.component.ServiceLocator;
import app.dispatch.AppScope;
import app.inject.ActivityRef;
import app.inject.Memoizer;
import app.inject.Provider;
import app.json.JsonSerializer;
import app.profile.UserInfoSource;
import app.profile.UserInfoSourceProvider;

import com.a11.compliance.api.data.ComplianceApi;
import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import compliance.apiprovider.ComplianceApiProvider;
import compliance.collector.PreferenceCollectorController;
import compliance.collector.PreferenceCollectorFactory;
import compliance.helper.CollectorHelper;
import compliance.impl.ComplianceImpl;
import compliance.impl.ComplianceSettingsRepository;
import compliance.persistence.ComplianceFactory;
import compliance.persistence.JsonParser;
import compliance.persistence.PersistenceDataController;
import compliance.regulation.CheckerFactoryProvider;
import compliance.regulation.RegulationChecker;
import compliance.settings.CollectionRequest;
import compliance.settings.SettingsStore;
import compliance.settings.SettingsStoreProvider;

import consent.settings.ConsentResultListener;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;

import raldeRex.NetworkingClientProvider;

public final class ComplianceComponent {

    /**
     * Must be a FelisComponent at runtime. ContextProvider, NetworkingServiceProvider and both
     * factory methods cast it, so any other ServiceLocator fails with ClassCastException.
     */
    public final ServiceLocator appModule;
    public final ComplianceImpl dataFactory;
    public final ComplianceImpl fileFactory;
    public final ComplianceSettingsRepository cacheFactory;
    public final ComplianceImpl settingsFactory;
    public final Provider<JsonSerializer> moshiProvider;
    public final Provider<JsonParser> consentStore;
    public final ContextProvider contextProvider;
    public final Provider<CoroutineDispatcher> mainDispatcher;
    public final Provider<AppScope> appScope;
    public final Provider<CoroutineDispatcher> limitedDispatcher;
    public final Provider<SharedPreferencesDataProvider> sharedPreferences;
    public final Provider<File> complianceDir;
    public final Provider<SettingsStore> settingsStore;
    public final Provider<ConnectivityObserver> connectivityObserver;
    public final Provider<CoroutineDispatcher> ioDispatcher;
    public final ActivityRef consentRepositoryRef;
    /**
     * Provides the AdvertisingIdInfoManager built by AdvertisingIdInfoProvider.
     */
    public final Provider<AdvertisingIdInfoManager> analyticsTracker;
    public final Provider<EventSender> consentRepository;
    public final Provider<ComplianceModuleRepository> consentSync;
    public final Provider<PersistenceDataController> consentState;
    public final Provider<RegulationChecker> regulationChecker;
    public final Provider<NetworkingService> networkingService;
    public final ActivityRef cloudFactory;
    public final Provider<UpdateSyncTask> settingsSync;
    public final Provider<UpdateSyncTask> dataSync;
    public final Provider<UpdateSyncTask> remoteSync;
    public final Provider<UserInfoSource> dataAdapter;
    public final Provider<ComplianceApi> complianceApi;

    /**
     * Each provider receives field values as they stand when its line runs. Moving a line above
     * the fields it reads would pass null into that provider.
     */
    public ComplianceComponent(ServiceLocator appModule, ComplianceImpl settingsFactory, ComplianceImpl dataFactory, ComplianceImpl fileFactory, ComplianceSettingsRepository cacheFactory, ConsentResultListener consentResultListener) {
        this.appModule = appModule;
        this.dataFactory = dataFactory;
        this.fileFactory = fileFactory;
        this.cacheFactory = cacheFactory;
        this.settingsFactory = settingsFactory;
        // Provides a JsonSerializer that has DynamicJsonAdapter added. consentStore on the next
        // line builds its JsonParser on top of it.
        this.moshiProvider = Memoizer.memoize(JsonProvider.JsonSingletonHolder.INSTANCE);
        this.consentStore = Memoizer.memoize(new MoshiProvider(this.moshiProvider));
        // Not memoized: each get reads the context from appModule again.
        this.contextProvider = new ContextProvider(appModule);
        this.mainDispatcher = Memoizer.memoize(MainDispatcherProvider.MainDispatcherSingletonHolder.INSTANCE);
        this.appScope = Memoizer.memoize(new ScopeProvider(this.mainDispatcher));
        this.limitedDispatcher = Memoizer.memoize(LimitedDispatcherProvider.LimitedDispatcherSingletonHolder.INSTANCE);
        // The preferences store depends on the context, the JSON parser, the app scope and the
        // dispatcher limited to parallelism 2.
        this.sharedPreferences = Memoizer.memoize(new SharedPreferencesStoreProvider(this.contextProvider, this.consentStore, this.appScope, this.limitedDispatcher));
        this.complianceDir = Memoizer.memoize(new ComplianceDirProvider(this.contextProvider));
        this.settingsStore = Memoizer.memoize(new SettingsStoreProvider(this.mainDispatcher, this.complianceDir));
        this.connectivityObserver = Memoizer.memoize(new ScopedContextProvider(this.contextProvider, this.appScope));
        // Provides the default dispatcher with parallelism limited to 4, distinct from
        // limitedDispatcher.
        this.ioDispatcher = Memoizer.memoize(IoDispatcherProvider.IoDispatcherSingletonHolder.INSTANCE);
        // The single wrapper around cacheFactory, shared by the advertising id supplier, the ads
        // provider, the regulation checker and the collector factory.
        this.consentRepositoryRef = ActivityRef.of(cacheFactory);
        AdvertisingIdSupplier adIdSupplier = new AdvertisingIdSupplier(this.consentRepositoryRef);
        this.analyticsTracker = Memoizer.memoize(new AdvertisingIdInfoProvider(this.contextProvider, adIdSupplier, this.appScope, this.mainDispatcher, this.ioDispatcher));
        // A null listener becomes ActivityRef.EMPTY rather than a wrapper holding null.
        ActivityRef consentResultListenerRef = consentResultListener == null ? ActivityRef.EMPTY : new ActivityRef<>(consentResultListener);
        this.consentRepository = Memoizer.memoize(new AnalyticsProvider(this.appScope, this.mainDispatcher, consentResultListenerRef));
        this.consentSync = Memoizer.memoize(new AdsComponentProvider(this.consentStore, this.consentRepository, this.contextProvider, this.consentRepositoryRef));
        this.consentState = Memoizer.memoize(new ComplianceFactory(this.sharedPreferences, this.consentStore, this.appScope, this.limitedDispatcher, this.consentSync));
        this.regulationChecker = Memoizer.memoize(new CheckerFactoryProvider(this.analyticsTracker, this.sharedPreferences, this.consentRepositoryRef, this.consentState));
        // The raw provider is not memoized; only the NetworkingClientProvider wrapping it is.
        NetworkingServiceProvider networkingServiceProvider = new NetworkingServiceProvider(appModule);
        this.networkingService = Memoizer.memoize(new NetworkingClientProvider(networkingServiceProvider));
        // dataFactory and fileFactory are wrapped only for the collector factory.
        // createConsentManager passes them unwrapped.
        this.cloudFactory = ActivityRef.of(dataFactory);
        ActivityRef fileFactoryRef = ActivityRef.of(fileFactory);
        Provider<SharedPreferencesDataProvider> sharedPreferences = this.sharedPreferences;
        Provider<EventSender> consentRepository = this.consentRepository;
        Provider<PersistenceDataController> consentState = this.consentState;
        Provider<JsonParser> consentStore = this.consentStore;
        ContextProvider contextProvider = this.contextProvider;
        // Not memoized and used only by ComplianceManagerFactory, the provider behind
        // settingsSync.
        PreferenceCollectorFactory preferenceCollectorFactory = new PreferenceCollectorFactory(sharedPreferences, consentRepository, consentState, this.cloudFactory, fileFactoryRef, consentStore, this.consentRepositoryRef, this.appScope, contextProvider);
        // settingsSync, dataSync and remoteSync all provide UpdateSyncTask from different
        // factories. They share the networking service, preferences, persisted state and parser.
        this.settingsSync = Memoizer.memoize(new ComplianceManagerFactory(consentRepository, consentStore, this.networkingService, sharedPreferences, consentState, preferenceCollectorFactory, contextProvider));
        this.dataSync = Memoizer.memoize(new ComplianceProviderFactory(this.contextProvider, this.consentRepository, this.networkingService, this.sharedPreferences, this.consentState, this.consentStore, this.limitedDispatcher));
        this.remoteSync = Memoizer.memoize(new ComplianceStorageFactory(this.contextProvider, this.consentRepository, this.consentStore, this.networkingService, this.sharedPreferences, this.consentState, this.complianceDir));
        this.dataAdapter = Memoizer.memoize(new UserInfoSourceProvider(this.sharedPreferences));
        // Combines persisted state, the regulation checker and the user info source.
        this.complianceApi = Memoizer.memoize(new ComplianceApiProvider(this.consentState, this.regulationChecker, this.dataAdapter));
    }

    /**
     * Builds a new CollectionRequest on each call, from the current provider values and the
     * FelisComponent context.
     */
    public final CollectionRequest createConfig() {
        return new CollectionRequest(this.consentStore.get(), this.sharedPreferences.get(), this.settingsStore.get(), this.connectivityObserver.get(), ((FelisComponent) this.appModule).context);
    }

    /**
     * Builds a new controller on each call, with a fresh CollectorHelper each time. The three
     * constructor factories are passed as given, not through their ActivityRef wrappers.
     */
    public final PreferenceCollectorController createConsentManager() {
        return new PreferenceCollectorController(this.sharedPreferences.get(), this.consentRepository.get(), this.consentState.get(), this.dataFactory, this.fileFactory, new CollectorHelper(), this.consentStore.get(), this.cacheFactory, this.appScope.get(), ((FelisComponent) this.appModule).context);
    }

    /**
     * Reads the context from appModule on every get rather than capturing it once.
     */
    public static final class ContextProvider implements Provider {

        public final ServiceLocator appModule;

        public ContextProvider(ServiceLocator serviceLocator) {
            this.appModule = serviceLocator;
        }

        @Override
        public final Object get() {
            return ((FelisComponent) this.appModule).context;
        }
    }

    public static final class NetworkingServiceProvider implements Provider {

        public final ServiceLocator appModule;

        public NetworkingServiceProvider(ServiceLocator serviceLocator) {
            this.appModule = serviceLocator;
        }

        @Override
        public final Object get() {
            // The service comes from the component's requestInterceptor provider and goes through
            // Checks.checkProvided before it is returned.
            ExternalNetworkingService externalNetworkingService = ((FelisComponent) this.appModule).requestInterceptor.get();
            Checks.checkProvided(externalNetworkingService);
            return externalNetworkingService;
        }
    }
}
