/*
 * Builds the app's dependency graph by hand in Dagger's style: the init block wires javax.inject
 * Providers from factory classes, and objects are created only when a get() reaches them. Bindings
 * that take part in dependency cycles start as DelegateFactory placeholders, are passed to other
 * factories, and get their real provider through setDelegate later in init, so each placeholder
 * must be set before anything calls get() on it. The getters and ServiceLocator overrides each
 * resolve one provider. The companion holds the component and publishes it to two ServiceLocator
 * hubs when it is assigned.
 */
package app

import engine.Analytics
import analytics.AnalyticsTracker
import analytics.AnalyticsTrackerImpl
import analytics.AnalyticsTrackerImplFactory
import analytics.EventSerializer
import analytics.EventSerializerFactory
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import attribution.Attribution
import attribution.AttributionImpl
import attribution.AttributionImplFactory
import analytics.AnalyticsPreferencesContributorFactory
import attribution.AttributionPreferencesContributorFactory
import attribution.AttributionStorage
import attribution.AttributionStorageFactory
import cache.CachePolicy
import cache.CachePolicyFactory
import cache.DiskCache
import app.ixbenia.provider.SchedulerProvider
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.NetworkingService
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.FelisHttpClientImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionIdGenerator
import com.ixtenix.felis.core.session.SessionImpl
import com.ixtenix.felis.core.session.SessionStorage
import compliance.ComplianceHost
import compliance.ComplianceHostImpl
import compliance.ComplianceHostImplFactory
import compliance.ComplianceTracker
import compliance.ComplianceTrackerImpl
import compliance.ComplianceTrackerImplFactory
import configuration.ConfigApi
import configuration.ConfigCache
import configuration.ConfigCacheFactory
import configuration.ConfigDownloader
import configuration.ConfigDownloaderFactory
import configuration.ConfigFetcher
import configuration.ConfigFetcherFactory
import configuration.ConfigFileStore
import configuration.ConfigFileStoreFactory
import app.remoteconfig.ConfigImpl
import configuration.ConfigImplFactory
import configuration.ConfigParams
import configuration.ConfigParamsFactory
import configuration.ConfigRequestParams
import configuration.ConfigRequestParamsFactory
import configuration.RemoteConfigRepositoryImplFactory
import dagger.internal.DelegateFactory
import app.inject.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.SetFactory
import defaults.DefaultConfigSource
import diagnostics.DiagnosticsReporter
import diagnostics.DiagnosticsReporterImpl
import diagnostics.DiagnosticsReporterImplFactory
import environment.AdvertisingInfo
import environment.AdvertisingInfoFactory
import environment.DeviceDetails
import environment.DeviceDetailsFactory
import app.ads.EnvironmentInfo
import app.ads.EnvironmentInfoImpl
import app.ads.EnvironmentInfo2
import app.lifecycle.LifecycleProvider
import app.performance.PerformanceTracker
import environment.EnvironmentInfoImplFactory
import environment.EnvironmentInfoInternal
import app.ads.DefaultServiceFactory as EnvironmentPreferencesContributorFactory
import environment.SystemFeatures
import environment.SystemFeaturesFactory
import errors.ErrorLogger
import features.FeatureFlags
import http.FelisHttpClientImplFactory
import app.factories2.ServiceDiscovery
import identity.IdentityStore
import identity.IdentityStoreImpl
import identity.IdentityStoreImplFactory
import app.network.ContextInterceptor
import java.io.File
import javax.inject.Provider
import provider.tracker.JsonParser
import json.JsonParserImpl
import json.JsonParserImplFactory
import retrofit2.Retrofit
import kotlinx.coroutines.CoroutineDispatcher
import lifecycle.AppLifecycle
import lifecycle.AppLifecycleImpl
import lifecycle.AppLifecycleImplFactory
import migration.Migration
import migration.MigrationRegistry
import migration.MigrationRegistryFactory
import migration.MigrationRunner
import migration.MigrationRunnerFactory
import migration.MigrationStore
import migration.MigrationStoreFactory
import modules.AnalyticsFactory
import app.injection.RetrofitProvider
import app.injection.StorageCacheDirProvider
import app.injection.ComplianceProvider as ComplianceFactory
import modules.ConfigApiFactory
import modules.ConfigDispatcherFactory
import modules.ConfigScopeFactory
import modules.ConnectivityObserverFactory
import modules.CoreModule
import modules.DefaultConfigSourceFactory
import app.injection.DefaultExecutorProvider
import app.injection.DefaultScopeFactory
import modules.EnvironmentInfoFactory
import modules.ErrorLoggerFactory
import modules.ExternalTrackersFactory
import modules.FeatureFlagsFactory
import app.injection.HttpClientProvider
import modules.IdentityFactory
import app.injection.InterceptorListProvider
import modules.IoDispatcherFactory
import app.injection.IoScopeFactory
import app.injection.MainDispatcherFactory
import app.injection.MainScopeFactory
import modules.MigrationsFactory
import app.injection.NetworkExecutorProvider
import modules.NetworkScopeFactory
import modules.NetworkingApiFactory
import modules.ReportingApiFactory
import app.injection.JsonParserProvider
import modules.SharedPreferencesFactory
import app.injection.CacheProvider
import modules.StoreInfoFactory
import app.injection.SystemFeatureLoader
import modules.TimeProviderFactory
import modules.WorkerDispatcherFactory
import modules.WorkerScopeFactory
import network.CommonQueryParamsProviderImpl
import network.CommonQueryParamsProviderImplFactory
import network.NetworkingApi
import network.NetworkingServiceFactory
import network.PrivacyParams
import network.PrivacyParamsImpl
import network.PrivacyParamsImplFactory
import platform.PlatformInfo
import platform.PlatformInfoImpl
import platform.PlatformInfoImplFactory
import prefs.PreferencesContributor
import sessions.SessionPreferencesContributorFactory
import push.PushRegistration
import push.PushRegistrationImpl
import push.PushRegistrationImplFactory
import push.PushSettings
import push.PushSettingsImpl
import push.PushSettingsImplFactory
import okhttp3.OkHttpClient
import reporting.ReportingApi
import reporting.ReportingLocalSource
import reporting.ReportingLocalSourceFactory
import reporting.ReportingRemoteSource
import reporting.ReportingRemoteSourceFactory
import reporting.ReportingRepository
import reporting.ReportingRepositoryImpl
import reporting.ReportingRepositoryImplFactory
import sessions.SessionIdGeneratorFactory
import sessions.SessionImplFactory
import sessions.SessionStorageFactory
import settings.SettingsStore
import settings.SettingsStoreImpl
import settings.SettingsStoreImplFactory
import com.squareup.moshi.Moshi
import store.StoreInfo
import upgrade.AppUpgrade
import upgrade.AppUpgradeImpl
import upgrade.AppUpgradeImplFactory
import validation.ConfigValidatorFactory
import kotlinx.coroutines.CoroutineScope
import app.time.DeviceTime
import app.time.DeviceTimeImpl
import app.time.DeviceTimeRepositoryImpl

/**
 * Covers the many casts below that turn a provider of an implementation into a provider of its
 * interface; javax.inject.Provider is invariant in Kotlin, so these casts are unchecked and are
 * not verified when they run.
 */
@Suppress("UNCHECKED_CAST")
class AppComponent(
    module: CoreModule,
    val context: Context,
    val application: Application,
) : ServiceLocator() {
    /**
     * Read each field by the binding init gives it, not by its name: getConfig is the IO
     * dispatcher (IoDispatcherFactory, returned by getIoDispatcher()), getConnectivityObserver is
     * the main dispatcher and getLifecycleOwner is the config dispatcher.
     */
    lateinit var getConfig: Provider<CoroutineDispatcher>
    lateinit var getConnectivityObserver: Provider<CoroutineDispatcher>
    lateinit var getLifecycleOwner: Provider<CoroutineDispatcher>
    /**
     * backgroundDispatcher comes from NetworkExecutorProvider, defaultDispatcher from
     * DefaultExecutorProvider and appDispatcher from WorkerDispatcherFactory; defaultDispatcher
     * backs both getDefaultDispatcher() and getComputeDispatcher().
     */
    lateinit var backgroundDispatcher: Provider<CoroutineDispatcher>
    lateinit var defaultDispatcher: Provider<CoroutineDispatcher>
    lateinit var appDispatcher: Provider<CoroutineDispatcher>
    /**
     * Holds the Moshi provider, which feeds both the JSON parser chain and RetrofitProvider.
     */
    lateinit var coroutineScope: Provider<Moshi>
    lateinit var appInfoSource: Provider<JsonParserImpl>
    lateinit var appStateProvider: Provider<JsonParser>
    lateinit var getUnconfinedDispatcher: Provider<EventSerializer>
    /**
     * getUserSettingsStore, serverTimeProvider, timeProvider, lifecycleProvider, clockSource and
     * fcmTokenProvider are scope factories over the worker, main, IO, default, config and network
     * dispatcher providers respectively, and none of them is wrapped in DoubleCheck.
     */
    lateinit var getUserSettingsStore: Provider<CoroutineScope>
    lateinit var contextProvider: Provider<Context>
    lateinit var applicationProvider: Provider<Application>
    lateinit var deviceInfoProvider: Provider<AppLifecycleImpl>
    lateinit var deviceInfo: Provider<AppLifecycle>
    /**
     * This is the first of eight DelegateFactory placeholders: appSettings, environmentInfoHolder,
     * sharedPreferences, config, compliance, adPlacementProvider, promoProvider and localStorage
     * each get a placeholder first and their real provider later in init.
     */
    lateinit var appSettings: Provider<Analytics>
    lateinit var environmentInfoHolder: Provider<EnvironmentInfo>
    lateinit var sharedPreferences: Provider<SharedPreferences>
    lateinit var sessionStore: Provider<IdentityStoreImpl>
    lateinit var networkStatus: Provider<IdentityStore>
    lateinit var sessionProvider: Provider<ServiceDiscovery>
    lateinit var config: Provider<Config>
    lateinit var compliance: Provider<Compliance>
    lateinit var advertisingIdProvider: Provider<PlatformInfoImpl>
    lateinit var deviceIdentifiers: Provider<PlatformInfo>
    lateinit var serverTimeProvider: Provider<CoroutineScope>
    lateinit var connectivityObserver: Provider<ConnectivityObserver>
    lateinit var requestSigner: Provider<CommonQueryParamsProviderImpl>
    lateinit var commonQueryParamsProvider: Provider<CommonQueryParamsProvider>
    lateinit var queryParamProviders: Provider<List<ContextInterceptor>>
    lateinit var requestFactory: Provider<OkHttpClient>
    lateinit var httpRequestFactory: Provider<Retrofit>
    lateinit var requestDispatcher: Provider<ConfigApi>
    lateinit var signatureProvider: Provider<ConfigRequestParams>
    lateinit var userDataRepository: Provider<DefaultConfigSource>
    lateinit var adPlacementProvider: Provider<Attribution>
    lateinit var promoProvider: Provider<AdvertisingInfo>
    lateinit var cacheEvictor: Provider<ConfigParams>
    lateinit var apiClient: Provider<ConfigFetcher>
    lateinit var remoteConfigFetcher: Provider<ConfigDownloader>
    lateinit var sessionTracker: Provider<ConfigFileStore>
    lateinit var cacheDirectory: Provider<File>
    lateinit var downloadManager: Provider<DiskCache>
    lateinit var timeProvider: Provider<CoroutineScope>
    lateinit var storageCache: Provider<StorageCache>
    lateinit var eventUploader: Provider<ConfigCache>
    lateinit var localStorage: Provider<AppUpgrade>
    lateinit var lifecycleProvider: Provider<CoroutineScope>
    lateinit var configLoader: Provider<RemoteConfigRepositoryImpl>
    lateinit var remoteConfigRepository: Provider<RemoteConfigRepository>
    lateinit var clockSource: Provider<CoroutineScope>
    lateinit var networkCache: Provider<ConfigImpl>
    lateinit var sessionIdProvider: Provider<ComplianceHostImpl>
    lateinit var sessionRepository: Provider<ComplianceHost>
    lateinit var sessionStorage: Provider<MigrationRegistry>
    lateinit var session: Provider<Array<Migration>>
    lateinit var analyticsSupplier: Provider<MigrationStore>
    lateinit var analyticsClient: Provider<MigrationRunner>
    lateinit var analyticsStorage: Provider<AppUpgradeImpl>
    lateinit var analyticsReporter: Provider<StoreInfo>
    lateinit var analyticsSender: Provider<DeviceDetails>
    lateinit var userAgentProvider: Provider<List<SystemFeature>>
    lateinit var userAgentSource: Provider<SystemFeatures>
    lateinit var eventBus: Provider<EnvironmentInfoImpl>
    lateinit var environmentInfoInternal: Provider<EnvironmentInfoInternal>
    lateinit var appEventListener: Provider<PreferencesContributor>
    lateinit var contributors: Provider<Set<PreferencesContributor>>
    lateinit var appPrefsRepository: Provider<SettingsStoreImpl>
    lateinit var prefsReader: Provider<SettingsStore>
    lateinit var consentChecker: Provider<AnalyticsTrackerImpl>
    lateinit var consentStatusProvider: Provider<AnalyticsTracker>
    lateinit var advertisingIdStore: Provider<AttributionStorage>
    lateinit var adIdentifierSource: Provider<AttributionImpl>
    lateinit var tokenSource: Provider<CachePolicy>
    lateinit var httpClientBuilder: Provider<FelisHttpClientImpl>
    lateinit var felisHttpClient: Provider<FelisHttpClient>
    lateinit var serverTimeProviderC0: Provider<NetworkingApi>
    lateinit var networkCacheD0: Provider<NetworkingService>
    lateinit var sessionIdProviderE0: Provider<SessionIdGenerator>
    lateinit var sessionRepositoryF0: Provider<SessionStorage>
    lateinit var sessionStorageG0: Provider<SessionImpl>
    lateinit var sessionH0: Provider<Session>
    lateinit var analyticsSupplierI0: Provider<ReportingApi>
    lateinit var analyticsClientJ0: Provider<ReportingRemoteSource>
    lateinit var analyticsStorageK0: Provider<ReportingLocalSource>
    lateinit var analyticsReporterL0: Provider<ReportingRepositoryImpl>
    lateinit var analyticsSenderM0: Provider<ReportingRepository>
    lateinit var userAgentProviderN0: Provider<PrivacyParamsImpl>
    lateinit var userAgentSourceO0: Provider<PrivacyParams>
    lateinit var eventBusP0: Provider<DiagnosticsReporterImpl>
    lateinit var eventLoggerProviderQ0: Provider<DiagnosticsReporter>
    lateinit var crashLogger: Provider<ErrorLogger>
    lateinit var externalTrackers: Provider<List<ExternalAnalyticsTracker>>
    lateinit var fcmTokenProvider: Provider<CoroutineScope>
    lateinit var pushSettings: Provider<PushSettingsImpl>
    lateinit var pushRegistrar: Provider<PushSettings>
    lateinit var pushRepository: Provider<PushRegistrationImpl>
    lateinit var pushDispatcher: Provider<PushRegistration>
    lateinit var userIdSource: Provider<ComplianceTrackerImpl>
    lateinit var userIdCache: Provider<ComplianceTracker>
    lateinit var accessibilityProvider: Provider<FeatureFlags>
    /**
     * Built from a lambda in init, so its constructor arguments are looked up only when get()
     * first reaches that lambda.
     */
    lateinit var recoveryLoggerManager: Provider<DeviceTime>

    /**
     * Providers are assigned in dependency order, because a factory can only take a field that is
     * already assigned; reading an unassigned lateinit throws
     * UninitializedPropertyAccessException. The placeholders let cyclic bindings be passed along
     * before they are built.
     */
    init {
        // The holder-object factories are wrapped in DoubleCheck as well, so each dispatcher is
        // reached through one provider for the whole component.
        getConfig = DoubleCheck.provider(IoDispatcherFactory.InstanceHolder.INSTANCE)
        getConnectivityObserver = DoubleCheck.provider(MainDispatcherFactory.InstanceHolder.instance)
        getLifecycleOwner = DoubleCheck.provider(ConfigDispatcherFactory.InstanceHolder.INSTANCE)
        backgroundDispatcher = DoubleCheck.provider(NetworkExecutorProvider.SingletonHolder.instance)
        defaultDispatcher = DoubleCheck.provider(DefaultExecutorProvider.SingletonHolder.instance)
        appDispatcher = DoubleCheck.provider(WorkerDispatcherFactory.InstanceHolder.INSTANCE)
        coroutineScope = DoubleCheck.provider(JsonParserProvider.SingletonHolder.instance)
        // This is the two-step pattern used throughout: a bare factory for the implementation,
        // then a DoubleCheck wrapper cast to the interface. Every other binding takes the wrapped
        // appStateProvider, not appInfoSource.
        appInfoSource = JsonParserImplFactory(coroutineScope)
        appStateProvider = DoubleCheck.provider(appInfoSource) as Provider<JsonParser>
        // Despite its name, this is the EventSerializer factory built on the shared JSON parser;
        // it stays unwrapped and feeds only AnalyticsTrackerImplFactory.
        getUnconfinedDispatcher = EventSerializerFactory(appStateProvider)
        getUserSettingsStore = WorkerScopeFactory(appDispatcher)
        // The constructor arguments enter the graph as constant providers; Dagger's
        // InstanceFactory.create rejects null.
        contextProvider = InstanceFactory.create(context)
        applicationProvider = InstanceFactory.create(application)
        // deviceInfo, the AppLifecycle binding, is wired early because identity, connectivity,
        // remote config, migrations, environment info and the Felis HTTP client all take it.
        deviceInfoProvider = AppLifecycleImplFactory(applicationProvider)
        deviceInfo = DoubleCheck.provider(deviceInfoProvider) as Provider<AppLifecycle>

        // Bound further down, once their own dependencies have been created.
        appSettings = DelegateFactory()
        environmentInfoHolder = DelegateFactory()
        sharedPreferences = DelegateFactory()

        // The identity store already receives the sharedPreferences placeholder here. Resolving it
        // before that placeholder is set near the end of init would throw IllegalStateException,
        // because DelegateFactory.get() has no delegate yet.
        sessionStore = IdentityStoreImplFactory(contextProvider, deviceInfo, sharedPreferences)
        networkStatus = DoubleCheck.provider(sessionStore) as Provider<IdentityStore>
        // sessionProvider exposes the identity store as a ServiceDiscovery; HttpClientProvider and
        // the diagnostics reporter take it.
        sessionProvider = IdentityFactory(networkStatus)
        config = DelegateFactory()
        compliance = DelegateFactory()
        advertisingIdProvider = PlatformInfoImplFactory(contextProvider)
        deviceIdentifiers = DoubleCheck.provider(advertisingIdProvider) as Provider<PlatformInfo>
        serverTimeProvider = MainScopeFactory(getConnectivityObserver)
        connectivityObserver =
            DoubleCheck.provider(
                ConnectivityObserverFactory(
                    contextProvider,
                    deviceInfo,
                    serverTimeProvider,
                ),
            )
        // config, compliance and environmentInfoHolder are all still empty placeholders when they
        // are handed over here. The common query params can only be resolved once init has set all
        // three.
        requestSigner =
            CommonQueryParamsProviderImplFactory(
                contextProvider,
                config,
                compliance,
                environmentInfoHolder,
                deviceIdentifiers,
                connectivityObserver,
            )
        commonQueryParamsProvider =
            DoubleCheck.provider(requestSigner) as Provider<CommonQueryParamsProvider>
        // Unlike requestFactory, the interceptor list provider is not wrapped in DoubleCheck.
        queryParamProviders = InterceptorListProvider(contextProvider)
        // The HttpClientProvider result is built once and then shared with RetrofitProvider.
        requestFactory =
            DoubleCheck.provider(
                HttpClientProvider(
                    backgroundDispatcher,
                    environmentInfoHolder,
                    sessionProvider,
                    commonQueryParamsProvider,
                    queryParamProviders,
                ),
            )
        // Retrofit is built from the OkHttp client and the Moshi provider. ConfigApi,
        // NetworkingApi and ReportingApi are all created from this one provider, which
        // getNetworkClient() also returns.
        httpRequestFactory =
            DoubleCheck.provider(
                RetrofitProvider(
                    requestFactory,
                    coroutineScope,
                ),
            )
        requestDispatcher = ConfigApiFactory(httpRequestFactory)
        // signatureProvider is the ConfigRequestParams factory; it reads both the compliance and
        // the environment placeholders.
        signatureProvider =
            ConfigRequestParamsFactory(
                compliance,
                environmentInfoHolder,
                commonQueryParamsProvider,
                defaultDispatcher,
            )
        // The CoreModule passed to the constructor is used only here and by FeatureFlagsFactory.
        userDataRepository = DefaultConfigSourceFactory(module, contextProvider)
        adPlacementProvider = DelegateFactory()
        promoProvider = DelegateFactory()
        // cacheEvictor builds ConfigParams from promoProvider, the AdvertisingInfo placeholder,
        // which is filled only after compliance.
        cacheEvictor = ConfigParamsFactory(promoProvider, defaultDispatcher)
        // The fetcher takes five placeholders (environmentInfoHolder, config, adPlacementProvider,
        // appSettings, compliance), so it cannot be resolved until init has set
        // adPlacementProvider, one of the last bindings.
        apiClient =
            ConfigFetcherFactory(
                contextProvider,
                environmentInfoHolder,
                config,
                userDataRepository,
                adPlacementProvider,
                cacheEvictor,
                appSettings,
                compliance,
                TimeProviderFactory.InstanceHolder.INSTANCE,
                defaultDispatcher,
            )
        remoteConfigFetcher =
            ConfigDownloaderFactory(
                requestDispatcher,
                networkStatus,
                connectivityObserver,
                signatureProvider,
                apiClient,
                appSettings,
                environmentInfoHolder,
                backgroundDispatcher,
            )
        // sessionTracker is the ConfigFileStore, shared by ConfigCacheFactory and the remote
        // config repository.
        sessionTracker = ConfigFileStoreFactory(contextProvider, appStateProvider)
        // The cache directory depends on environment info, so it is usable only once
        // environmentInfoHolder has its delegate.
        cacheDirectory = DoubleCheck.provider(StorageCacheDirProvider(environmentInfoHolder))
        // The SchedulerProvider is cast to a DiskCache provider and left unwrapped; it takes the
        // IO dispatcher provider and the cache directory.
        downloadManager = SchedulerProvider(getConfig, cacheDirectory) as Provider<DiskCache>
        timeProvider = IoScopeFactory(getConfig)
        // storageCache is the StorageCache shared by ConfigCacheFactory and
        // FelisHttpClientImplFactory. It combines the directory, the disk cache and an IO scope
        // factory.
        storageCache =
            DoubleCheck.provider(
                CacheProvider(
                    cacheDirectory,
                    downloadManager,
                    timeProvider,
                ),
            )
        eventUploader =
            ConfigCacheFactory(
                storageCache,
                sessionTracker,
                environmentInfoHolder,
                networkStatus,
            )
        localStorage = DelegateFactory()
        lifecycleProvider = DefaultScopeFactory(defaultDispatcher)
        // A cycle closes here through the placeholders: config → ConfigImpl → this repository →
        // localStorage (AppUpgrade) → migrations → promoProvider → compliance → ComplianceHost →
        // config. Each get() along that path must wait until init has finished.
        configLoader =
            RemoteConfigRepositoryImplFactory(
                deviceInfo,
                remoteConfigFetcher,
                sessionTracker,
                ConfigValidatorFactory.InstanceHolder.INSTANCE,
                appStateProvider,
                connectivityObserver,
                eventUploader,
                localStorage,
                environmentInfoHolder,
                networkStatus,
                appSettings,
                lifecycleProvider,
                getConnectivityObserver,
                defaultDispatcher,
            )
        remoteConfigRepository =
            DoubleCheck.provider(configLoader) as Provider<RemoteConfigRepository>
        clockSource = ConfigScopeFactory(getLifecycleOwner)
        networkCache = ConfigImplFactory(remoteConfigRepository, clockSource)
        // config is the first placeholder to get its delegate. The ConfigImpl factory is wrapped
        // in DoubleCheck before it is set, so every consumer that captured the placeholder reaches
        // the same wrapper.
        DelegateFactory.setDelegate(config, DoubleCheck.provider(networkCache) as Provider<Config>)
        sessionIdProvider =
            ComplianceHostImplFactory(
                appSettings,
                config,
                environmentInfoHolder,
                appStateProvider,
                lifecycleProvider,
            )
        // sessionRepository is the ComplianceHost. complianceHost() and getPerformanceTracker()
        // both read it, and the Compliance binding is built on it.
        sessionRepository = DoubleCheck.provider(sessionIdProvider) as Provider<ComplianceHost>
        // The ComplianceHost wrapped here reads config, which already has its delegate at this
        // point.
        DelegateFactory.setDelegate(
            compliance,
            DoubleCheck.provider(ComplianceFactory(contextProvider, sessionRepository)),
        )
        // promoProvider gets a bare AdvertisingInfoFactory, unlike the six placeholders that are
        // given DoubleCheck wrappers.
        DelegateFactory.setDelegate(
            promoProvider,
            AdvertisingInfoFactory(
                contextProvider,
                compliance,
                defaultDispatcher,
                getConnectivityObserver,
            ),
        )
        // sessionStorage is the MigrationRegistry, which the companion also hands to
        // ServiceLocatorImpl.
        sessionStorage = DoubleCheck.provider(MigrationRegistryFactory.InstanceHolder.INSTANCE)
        // session is the unwrapped Array<Migration> factory, and it feeds AppUpgradeImplFactory.
        session =
            MigrationsFactory(
                deviceInfo,
                contextProvider,
                promoProvider,
                sessionStorage,
                appSettings,
                defaultDispatcher,
                getConnectivityObserver,
                getConfig,
            )
        // analyticsSupplier and analyticsClient are the migration store and migration runner that
        // AppUpgrade combines with the migrations.
        analyticsSupplier = MigrationStoreFactory(sharedPreferences, appSettings)
        analyticsClient = MigrationRunnerFactory(contextProvider, appSettings, getConfig)
        analyticsStorage =
            AppUpgradeImplFactory(
                session,
                analyticsSupplier,
                analyticsClient,
                appSettings,
                lifecycleProvider,
                getConnectivityObserver,
            )
        // Through this placeholder, the AppUpgrade binding is shared by the remote config
        // repository, EnvironmentInfoImplFactory and ReportingRepositoryImplFactory.
        DelegateFactory.setDelegate(
            localStorage,
            DoubleCheck.provider(analyticsStorage) as Provider<AppUpgrade>,
        )
        // analyticsReporter is the StoreInfo factory, used only by DeviceDetailsFactory.
        analyticsReporter = StoreInfoFactory(contextProvider)
        analyticsSender =
            DeviceDetailsFactory(
                contextProvider,
                getConnectivityObserver,
                lifecycleProvider,
                analyticsReporter,
            )
        // The system feature list provider is DoubleCheck-wrapped, while the SystemFeatures
        // factory over it is not.
        userAgentProvider = DoubleCheck.provider(SystemFeatureLoader(contextProvider))
        userAgentSource = SystemFeaturesFactory(contextProvider, userAgentProvider)
        // eventBus is the EnvironmentInfoImpl factory. It takes the sharedPreferences placeholder,
        // and sharedPreferences is in turn built from environmentInfoHolder, so these two bindings
        // form a cycle through the placeholders.
        eventBus =
            EnvironmentInfoImplFactory(
                deviceInfo,
                contextProvider,
                localStorage,
                analyticsSender,
                sharedPreferences,
                userAgentSource,
                getConfig,
            )
        environmentInfoInternal =
            DoubleCheck.provider(eventBus) as Provider<EnvironmentInfoInternal>
        // environmentInfoHolder delegates to EnvironmentInfoFactory over the DoubleCheck-wrapped
        // EnvironmentInfoInternal. The environment getters read that wrapper directly, while
        // factories that took environmentInfoHolder go through EnvironmentInfoFactory first.
        DelegateFactory.setDelegate(
            environmentInfoHolder,
            EnvironmentInfoFactory(environmentInfoInternal),
        )
        // Only the analytics contributor is DoubleCheck-wrapped; the other three are added as
        // their holder instances.
        appEventListener =
            DoubleCheck.provider(AnalyticsPreferencesContributorFactory.InstanceHolder.INSTANCE)
        // builder(4, 0) sizes the set for four individual providers and no set-valued ones, which
        // matches the four addProvider calls. Dagger's SetFactory builds a new set from every
        // provider on each get().
        contributors =
            SetFactory.builder<PreferencesContributor>(4, 0)
                .addProvider(appEventListener)
                .addProvider(AttributionPreferencesContributorFactory.InstanceHolder.INSTANCE)
                .addProvider(EnvironmentPreferencesContributorFactory.InstanceHolder.INSTANCE)
                .addProvider(SessionPreferencesContributorFactory.InstanceHolder.INSTANCE)
                .build()
        // sharedPreferences delegates to SharedPreferencesFactory, which takes
        // environmentInfoHolder and the contributor set. The identity, migration, settings,
        // attribution, session, reporting and push stores that captured the placeholder reach the
        // preferences through it.
        DelegateFactory.setDelegate(
            sharedPreferences,
            DoubleCheck.provider(
                SharedPreferencesFactory(
                    contextProvider,
                    environmentInfoHolder,
                    contributors,
                ),
            ),
        )
        appPrefsRepository = SettingsStoreImplFactory(sharedPreferences)
        prefsReader = DoubleCheck.provider(appPrefsRepository) as Provider<SettingsStore>
        // The AnalyticsTracker is built from the EventSerializer factory, the worker scope factory
        // and the SettingsStore.
        consentChecker =
            AnalyticsTrackerImplFactory(
                getUnconfinedDispatcher,
                getUserSettingsStore,
                prefsReader,
            )
        consentStatusProvider =
            DoubleCheck.provider(consentChecker) as Provider<AnalyticsTracker>
        // appSettings is the Analytics binding behind getDataStore(), and it is set only after the
        // tracker chain it depends on. It was handed as a placeholder to config fetching, remote
        // config, the ComplianceHost, migrations, the session and push registration.
        DelegateFactory.setDelegate(
            appSettings,
            DoubleCheck.provider(AnalyticsFactory(consentStatusProvider)),
        )
        // The attribution storage reads sharedPreferences and the IO dispatcher provider, and the
        // Attribution combines it with appSettings and config.
        advertisingIdStore = AttributionStorageFactory(sharedPreferences, getConfig)
        adIdentifierSource = AttributionImplFactory(appSettings, config, advertisingIdStore)
        // adPlacementProvider is the last placeholder to get its delegate; after this call every
        // DelegateFactory in the component has one.
        DelegateFactory.setDelegate(
            adPlacementProvider,
            DoubleCheck.provider(adIdentifierSource) as Provider<Attribution>,
        )
        // tokenSource holds the CachePolicy and is used only by the Felis HTTP client.
        tokenSource = DoubleCheck.provider(CachePolicyFactory.InstanceHolder.INSTANCE)
        // The Felis HTTP client shares storageCache, the connectivity observer and the common
        // query params with the config and networking paths.
        httpClientBuilder =
            FelisHttpClientImplFactory(
                appStateProvider,
                tokenSource,
                storageCache,
                deviceInfo,
                connectivityObserver,
                commonQueryParamsProvider,
                backgroundDispatcher,
            )
        felisHttpClient = DoubleCheck.provider(httpClientBuilder) as Provider<FelisHttpClient>
        // serverTimeProviderC0 is the NetworkingApi on the shared Retrofit, and networkCacheD0
        // wraps it as the NetworkingService.
        serverTimeProviderC0 = DoubleCheck.provider(NetworkingApiFactory(httpRequestFactory))
        networkCacheD0 =
            DoubleCheck.provider(
                NetworkingServiceFactory(
                    serverTimeProviderC0,
                    commonQueryParamsProvider,
                    defaultDispatcher,
                ),
            )
        // Session ids come from a DoubleCheck-wrapped generator that feeds SessionStorage.
        // SessionImpl then adds preferences, the default scope factory, JSON, analytics and
        // environment info.
        sessionIdProviderE0 = DoubleCheck.provider(SessionIdGeneratorFactory.InstanceHolder.INSTANCE)
        sessionRepositoryF0 = SessionStorageFactory(sharedPreferences, sessionIdProviderE0)
        sessionStorageG0 =
            SessionImplFactory(
                sharedPreferences,
                sessionRepositoryF0,
                lifecycleProvider,
                appStateProvider,
                appSettings,
                environmentInfoInternal,
            )
        // sessionH0 backs getSession() and is the session given to the reporting repository.
        sessionH0 = DoubleCheck.provider(sessionStorageG0) as Provider<Session>
        // Reporting is split into a remote source, a local source and a repository. The remote
        // source takes both the Retrofit-based ReportingApi and the Felis HTTP client.
        analyticsSupplierI0 = ReportingApiFactory(httpRequestFactory)
        analyticsClientJ0 =
            ReportingRemoteSourceFactory(
                analyticsSupplierI0,
                config,
                compliance,
                commonQueryParamsProvider,
                environmentInfoHolder,
                felisHttpClient,
            )
        analyticsStorageK0 = ReportingLocalSourceFactory(sharedPreferences, getConfig)
        analyticsReporterL0 =
            ReportingRepositoryImplFactory(
                sessionH0,
                localStorage,
                analyticsClientJ0,
                analyticsStorageK0,
                lifecycleProvider,
            )
        // analyticsSenderM0, the ReportingRepository, is also passed to ServiceLocatorImpl by the
        // companion.
        analyticsSenderM0 = DoubleCheck.provider(analyticsReporterL0) as Provider<ReportingRepository>
        // PrivacyParams combines compliance with environment info and is used only by the
        // diagnostics reporter.
        userAgentProviderN0 = PrivacyParamsImplFactory(compliance, environmentInfoHolder)
        userAgentSourceO0 = DoubleCheck.provider(userAgentProviderN0) as Provider<PrivacyParams>
        eventBusP0 =
            DiagnosticsReporterImplFactory(
                deviceIdentifiers,
                sessionProvider,
                commonQueryParamsProvider,
                userAgentSourceO0,
                connectivityObserver,
            )
        eventLoggerProviderQ0 = DoubleCheck.provider(eventBusP0) as Provider<DiagnosticsReporter>
        // The error logger and the external tracker list depend only on the context.
        crashLogger = DoubleCheck.provider(ErrorLoggerFactory(contextProvider))
        externalTrackers = DoubleCheck.provider(ExternalTrackersFactory(contextProvider))
        fcmTokenProvider = NetworkScopeFactory(backgroundDispatcher)
        // The push settings take sharedPreferences and the IO dispatcher provider.
        // PushRegistrationImpl adds analytics, config, the worker scope factory, the worker
        // dispatcher and the context.
        pushSettings = PushSettingsImplFactory(sharedPreferences, getConfig)
        pushRegistrar = DoubleCheck.provider(pushSettings) as Provider<PushSettings>
        pushRepository =
            PushRegistrationImplFactory(
                pushRegistrar,
                appSettings,
                config,
                getUserSettingsStore,
                appDispatcher,
                contextProvider,
            )
        pushDispatcher = DoubleCheck.provider(pushRepository) as Provider<PushRegistration>
        // userIdSource is the ComplianceTracker factory, and its wrapper userIdCache is handed to
        // ServiceLocatorImpl.
        userIdSource = ComplianceTrackerImplFactory(environmentInfoHolder, lifecycleProvider)
        userIdCache = DoubleCheck.provider(userIdSource) as Provider<ComplianceTracker>
        accessibilityProvider = DoubleCheck.provider(FeatureFlagsFactory(module, contextProvider))
        // One device time a process: the start attaches it to the config state, MainActivity to
        // its lifecycle. One writer at a time for its stored boot state.
        recoveryLoggerManager =
            DoubleCheck.provider(
                Provider {
                    // limitedParallelism(1) gives a view of the IO dispatcher that runs at most
                    // one task at a time. The same view is both the scope's context and the
                    // dispatcher passed on, so two coroutines started in either way run one after
                    // the other.
                    val single = getConfig.get().limitedParallelism(1)
                    // appSettings and config are resolved when this lambda runs. sharedPreferences
                    // is wrapped in a lambda, so DeviceTimeRepositoryImpl reads it only when it
                    // calls that function. CoroutineScope(single) adds a fresh Job, because the
                    // dispatcher context has none.
                    DeviceTimeImpl(DeviceTimeRepositoryImpl { sharedPreferences.get() }, appSettings.get(), config.get(), CoroutineScope(single), single, context)
                },
            )
    }

    /**
     * Returns the Analytics binding held in appSettings.
     */
    override fun getDataStore(): Analytics = appSettings.get()

    fun appLifecycle(): AppLifecycle = deviceInfo.get()

    override fun getCommonQueryParams(): CommonQueryParamsProvider =
        commonQueryParamsProvider.get()

    override fun getCompliance(): Compliance = compliance.get()

    override fun getConfig(): Config = config.get()

    override fun getConnectivityObserver(): ConnectivityObserver = connectivityObserver.get()

    /**
     * Builds a new DefaultScopeFactory around the shared default dispatcher provider on every call
     * and returns its result. These are the same inputs as lifecycleProvider.
     */
    override fun getAppScope(): CoroutineScope = DefaultScopeFactory(defaultDispatcher).get() as CoroutineScope

    override fun getDefaultDispatcher(): CoroutineDispatcher = defaultDispatcher.get()

    /**
     * The elvis operator turns a null from the EnvironmentInfoInternal provider into an NPE with
     * Dagger's provision message. environmentInfoInternal() and getEnvironmentInfo2() read the
     * same provider without that check.
     */
    override fun getEnvironmentInfo(): EnvironmentInfo =
        environmentInfoInternal.get()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

    fun environmentInfoInternal(): EnvironmentInfoInternal = environmentInfoInternal.get()

    fun jsonParser(): JsonParser = appStateProvider.get()

    /**
     * Calls MainScopeFactory's static helper with the resolved main dispatcher instead of going
     * through serverTimeProvider, which wraps the same dispatcher provider.
     */
    fun mainScope(): CoroutineScope = MainScopeFactory.provideMainScope(getConnectivityObserver.get())

    /**
     * The main dispatcher lives in the field named getConnectivityObserver; the
     * getConnectivityObserver() override above returns the ConnectivityObserver instead.
     */
    override fun getMainDispatcher(): CoroutineDispatcher = getConnectivityObserver.get()

    /**
     * Reads getLifecycleOwner, the ConfigDispatcherFactory binding that clockSource also wraps.
     */
    fun configDispatcher(): CoroutineDispatcher = getLifecycleOwner.get()

    fun complianceHost(): ComplianceHost = sessionRepository.get()

    override fun getNetworkClient(): Retrofit = httpRequestFactory.get()

    override fun getSession(): Session = sessionH0.get()

    override fun getSharedPreferences(): SharedPreferences = sharedPreferences.get()

    override fun getIoDispatcher(): CoroutineDispatcher = getConfig.get()

    /** A new scope on the cached IO dispatcher on each call, like getAppScope(). */
    override fun getIoScope(): CoroutineScope = timeProvider.get()

    override fun getEnvironmentInfo2(): EnvironmentInfo2 = environmentInfoInternal.get()

    override fun getJsonParser(): JsonParser = appStateProvider.get()

    /**
     * Returns the ComplianceHost from sessionRepository as the PerformanceTracker, through the
     * same provider that complianceHost() reads.
     */
    override fun getPerformanceTracker(): PerformanceTracker = sessionRepository.get()

    /**
     * Returns the AppLifecycle from deviceInfo, the provider that appLifecycle() also reads.
     */
    override fun getPurchaseStore(): LifecycleProvider = deviceInfo.get()

    /**
     * Both getComputeDispatcher() and getDefaultDispatcher() resolve defaultDispatcher.
     */
    override fun getComputeDispatcher(): CoroutineDispatcher = defaultDispatcher.get()

    companion object {
        /**
         * The one app graph of the process, built by FelisInitProvider at process start. Setting it
         * also sets ServiceLocator.instance, the hub the rest of the app reads.
         */
        @JvmStatic
        var instance: AppComponent? = null
            set(value) {
                // Assigning null clears only this backing field; both ServiceLocator hubs keep the
                // last component that was set.
                field = value
                if (value != null) ServiceLocator.instance = value
                // This app.component.ServiceLocator is a different type from the unqualified
                // ServiceLocator set just above. Apart from the context and the component,
                // ServiceLocatorImpl receives providers rather than resolved objects: the
                // background and worker dispatchers, AppLifecycle, ComplianceTracker, Attribution,
                // MigrationRegistry and ReportingRepository.
                if (value != null) app.component.ServiceLocator.instance = app.component.ServiceLocatorImpl(value.context, value, value.backgroundDispatcher, value.appDispatcher, value.deviceInfo, value.userIdCache, value.adPlacementProvider, value.sessionStorage, value.analyticsSenderM0)
            }

        // Throws IllegalStateException with the message below whenever instance is null, either
        // before it is first assigned or after it is set back to null.
        @JvmStatic
        fun get(): AppComponent = checkNotNull(instance) { "AppComponent is not built yet" }
    }
}
