package app.ads.navidad;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

import adapters.AdapterRegistry;
import adapters.DefaultAdapterRegistry;
import adapters.DefaultAdapterRegistryFactory;
import backfill.BackfillAdapterSource;
import backfill.BackfillAdapterSourceFactory;
import bannerdisplay.BannerDisplayController;
import bannerdisplay.BannerDisplayState;
import bannerresults.BannerResultStore;
import bannerresults.BannerResultStoreFactory;
import display.AdCache;
import display.DisplayState;
import display.FullscreenDisplayController;
import displayconfig.DisplayConfig;
import ixbevan.IxbeVanSettingsFactory;
import embedded.EmbeddedDisplayController;
import ads.execution.CoroutineTaskExecutor;
import execution.CoroutineTaskExecutorFactory;
import execution.TaskExecutorService;
import house.HouseAdapterSource;
import house.HouseAdapterSourceFactory;
import lifecycle.AppLifecycleObserver;
import mediation.AdapterSource;
import mediation.NetworkCatalog;
import mediation.ResultStoreDirectory;
import mediation.ResultStoreDirectoryFactory;
import mediation.ResultStoreIndex;
import mediation.ResultStoreIndexFactory;
import mediation.ResultStorePolicy;
import ads.model.AdEventListener;
import ads.model.AdStore;
import ads.model.AppInfoProvider;
import ads.model.MetadataSource;
import mrec.MrecSettingsFactory;
import mrecresults.MrecResultStore;
import mrecresults.MrecResultStoreFactory;
import nativedisplay.NativeDisplayController;
import network.NetworkAdapterSource;
import network.NetworkAdapterSourceFactory;
import ads.results.AdUnitResultStore;
import ads.results.AdUnitResultStoreImpl;
import results.AdUnitResultStoreImplFactory;
import scope.ServiceScope;
import selection.AdLoader;
import selection.AdSelector;
import selection.DefaultAdSelector;
import selection.DefaultAdSelectorFactory;
import serialization.PayloadDeserializer;
import ads.config.AdEventDispatcher;
import services.AdEventDispatcherFactory;
import services.PersistenceService;
import ads.config.RealtimeEventsService;
import services.UpdateService;
import settings.UnitSettings;
import sizing.AdjustableBannerSizingFactory;
import sizing.BannerSizingFactory;
import splashdisplay.SplashDisplayController;
import support.DisplaySupportFactory;
import support.LoaderSupportFactory;
import tracking.ExternalTracker;
import app.ads.overlay.AppServices;
import units.AutoNewsAd;
import units.BannerAd;
import units.DreamBubbleAd;
import units.InterstitialAd;
import units.ManualNewsAd;
import units.MrecAd;
import units.NativeAd;
import units.RewardedAd;
import units.SplashAd;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Set;

/**
 * Wires the Navidad ad units together with the services they depend on.
 */
public final class NavidadComponent implements AdsHost {
    /**
     * These three are kept as plain final fields because the interface methods and setAdsNavidad
     * read them directly. The same objects are also passed to iv.d_2 for
     * networkingServiceProvider, contextProvider and propertyChangeSupportProvider.
     */
    public final Context applicationContext;
    public final NetworkingService networkingService;
    public final PropertyChangeSupport propertyChangeSupport;
    /**
     * Provider fields are public and non-final, and each is assigned once here. Factories capture
     * a field's value when they are built, so reassigning a field later changes only what
     * setAdsNavidad and the getters read, not what earlier-built factories hold.
     */
    public iv.e_2<PersistenceService> persistenceServiceProvider;
    public iv.e_2<MetadataSource> metadataSourceProvider;
    public iv.e_2<AdEventListener> adEventListenerProvider;
    public iv.e_2<NetworkingService> networkingServiceProvider;
    public iv.e_2<AppInfoProvider> appInfoInstanceProvider;
    public iv.e_2<kotlinx.coroutines.d_2> dispatcherProvider;
    public iv.e_2<ServiceScope> serviceScopeProvider;
    public iv.e_2<RealtimeEventsService> realtimeEventsServiceProvider;
    public iv.e_2<AdEventDispatcher> adEventDispatcherProvider;
    public iv.e_2<AdEventListener> dispatchingAdEventListenerProvider;
    public iv.e_2<AdStore> adStoreProvider;
    public iv.e_2<CoroutineTaskExecutor> coroutineTaskExecutorProvider;
    public iv.e_2<TaskExecutorService> taskExecutorServiceProvider;
    public iv.e_2<AppServices> appServicesProvider;
    public iv.e_2<NetworkCatalog> networkCatalogProvider;
    public iv.e_2<NetworkAdapterSource> networkAdapterSourceProvider;
    public iv.e_2<AdapterSource> cachedNetworkAdapterSourceProvider;
    public iv.e_2<Context> contextProvider;
    public iv.e_2<UpdateService> updateServiceProvider;
    public iv.e_2<AppLifecycleObserver> lifecycleObserverProvider;
    public iv.e_2<BannerResultStore> bannerResultStoreProvider;
    public iv.e_2<AdUnitResultStore> defaultBannerStoreProvider;
    public iv.e_2<AdUnitResultStoreImpl> resultStoreImplProvider;
    public iv.e_2<AdUnitResultStore> defaultInterstitialStoreProvider;
    public iv.e_2<AdUnitResultStore> rewardedStoreProvider;
    public iv.e_2<AdUnitResultStore> nativeStoreProvider;
    public iv.e_2<AdUnitResultStore> defaultSplashStoreProvider;
    public iv.e_2<AdUnitResultStore> hotSplashStoreProvider;
    public iv.e_2<AdUnitResultStore> zenmeViaStoreProvider;
    public iv.e_2<AdUnitResultStore> talbeVioStoreProvider;
    public iv.e_2<AdUnitResultStore> ixbeVanStoreProvider;
    public iv.e_2<Set<AdapterSource>> extraAdapterSourcesProvider;
    public iv.e_2<Set<AdapterSource>> adapterSourcesProvider;
    public iv.e_2<HouseAdapterSource> houseAdapterSourceProvider;
    public iv.e_2<AdapterSource> cachedHouseAdapterSourceProvider;
    public iv.e_2<BackfillAdapterSource> backfillAdapterSourceProvider;
    public iv.e_2<AdapterSource> cachedBackfillAdapterSourceProvider;
    public iv.e_2<DefaultAdapterRegistry> defaultAdapterRegistryProvider;
    public iv.e_2<AdapterRegistry> adapterRegistryProvider;
    public iv.e_2<AdUnitResultStore> extraBannerStoreProvider1;
    public iv.e_2<AdUnitResultStore> extraBannerStoreProvider2;
    public iv.e_2<AdUnitResultStore> extraBannerStoreProvider3;
    public iv.e_2<AdUnitResultStore> extraBannerStoreProvider4;
    public iv.e_2<AdUnitResultStore> extraStoreProvider1;
    public iv.e_2<AdUnitResultStore> extraStoreProvider2;
    public iv.e_2<AdUnitResultStore> extraStoreProvider3;
    public iv.e_2<MrecResultStore> mrecResultStoreProvider;
    public iv.e_2<AdUnitResultStore> extraMrecStoreProvider;
    public iv.e_2<AdUnitResultStore> extraStoreProvider4;
    public iv.e_2<AdUnitResultStore> extraStoreProvider5;
    public iv.e_2<AdUnitResultStore> extraStoreProvider6;
    public iv.e_2<AdUnitResultStore> extraStoreProvider7;
    public iv.e_2<AdUnitResultStore> extraStoreProvider8;
    public iv.e_2<AdUnitResultStore> extraStoreProvider9;
    public iv.e_2<AdUnitResultStore> extraBannerStoreProvider5;
    public iv.e_2<AdUnitResultStore> extraStoreProvider10;
    public iv.e_2<AdUnitResultStore> extraStoreProvider11;
    public iv.e_2<UnitSettings> unitSettingsProvider;
    public iv.e_2<ResultStoreIndex> resultStoreIndexProvider;
    public iv.e_2<ResultStorePolicy> resultStorePolicyProvider;
    public iv.e_2<AdUnitResultStore> ttftvBannerStoreProvider;
    public iv.e_2<AdUnitResultStore> ttftvInlineBannerStoreProvider;
    public iv.e_2<AdUnitResultStore> adjustableBannerStoreProvider;
    public iv.e_2<AdUnitResultStore> ttftvInterstitialStoreProvider;
    public iv.e_2<AdUnitResultStore> mrecStoreProvider;
    public iv.e_2<ResultStoreDirectory> resultStoreDirectoryProvider;
    public iv.e_2<DefaultAdSelector> defaultAdSelectorProvider;
    public iv.e_2<AdSelector> adSelectorProvider;
    public iv.e_2<PropertyChangeSupport> propertyChangeSupportProvider;
    public iv.e_2<AdLoader> defaultInterstitialLoaderProvider;
    public iv.e_2<AdCache> defaultInterstitialCacheProvider;
    public iv.e_2<DisplayState> defaultInterstitialStateProvider;
    public iv.e_2<DisplayConfig> displayConfigProvider;
    public iv.e_2<FullscreenDisplayController> defaultInterstitialDisplayProvider;
    public iv.e_2<InterstitialAd> defaultInterstitialProvider;
    public iv.e_2<AdLoader> ttftvInterstitialLoaderProvider;
    public iv.e_2<AdCache> ttftvInterstitialCacheProvider;
    public iv.e_2<DisplayState> ttftvInterstitialStateProvider;
    public iv.e_2<FullscreenDisplayController> ttftvInterstitialDisplayProvider;
    public iv.e_2<InterstitialAd> ttftvInterstitialProvider;
    public iv.e_2<AdLoader> defaultBannerLoaderProvider;
    public iv.e_2<AdCache> defaultBannerCacheProvider;
    public iv.e_2<BannerDisplayState> defaultBannerStateProvider;
    public iv.e_2<BannerDisplayController> defaultBannerDisplayProvider;
    public iv.e_2<BannerAd> defaultBannerProvider;
    public iv.e_2<AdLoader> ttftvBannerLoaderProvider;
    public iv.e_2<AdCache> ttftvBannerCacheProvider;
    public iv.e_2<BannerDisplayState> ttftvBannerStateProvider;
    public iv.e_2<BannerDisplayController> ttftvBannerDisplayProvider;
    public iv.e_2<BannerAd> ttftvBannerProvider;
    public iv.e_2<AdLoader> ttftvInlineBannerLoaderProvider;
    public iv.e_2<AdCache> ttftvInlineBannerCacheProvider;
    public iv.e_2<BannerDisplayState> ttftvInlineBannerStateProvider;
    public iv.e_2<BannerDisplayController> ttftvInlineBannerDisplayProvider;
    public iv.e_2<BannerAd> ttftvInlineBannerProvider;
    public iv.e_2<AdLoader> adjustableBannerLoaderProvider;
    public iv.e_2<AdCache> adjustableBannerCacheProvider;
    public iv.e_2<BannerDisplayState> adjustableBannerStateProvider;
    public iv.e_2<BannerDisplayController> adjustableBannerDisplayProvider;
    public iv.e_2<BannerAd> adjustableBannerProvider;
    public iv.e_2<AdLoader> zenmeViaLoaderProvider;
    public iv.e_2<AdCache> zenmeViaCacheProvider;
    public iv.e_2<DisplayState> zenmeViaStateProvider;
    public iv.e_2<FullscreenDisplayController> zenmeViaDisplayProvider;
    public iv.e_2<AutoNewsAd> zenmeViaProvider;
    public iv.e_2<AdLoader> talbeVioLoaderProvider;
    public iv.e_2<AdCache> talbeVioCacheProvider;
    public iv.e_2<DisplayState> talbeVioStateProvider;
    public iv.e_2<FullscreenDisplayController> talbeVioDisplayProvider;
    public iv.e_2<ManualNewsAd> talbeVioProvider;
    public iv.e_2<AdLoader> ixbeVanLoaderProvider;
    public iv.e_2<AdCache> ixbeVanCacheProvider;
    public iv.e_2<DisplayState> ixbeVanStateProvider;
    public iv.e_2<EmbeddedDisplayController> ixbeVanDisplayProvider;
    public iv.e_2<DreamBubbleAd> ixbeVanProvider;
    public iv.e_2<AdLoader> rewardedLoaderProvider;
    public iv.e_2<AdCache> rewardedCacheProvider;
    public iv.e_2<DisplayState> rewardedStateProvider;
    public iv.e_2<FullscreenDisplayController> rewardedDisplayProvider;
    public iv.e_2<RewardedAd> rewardedProvider;
    public iv.e_2<AdLoader> mrecLoaderProvider;
    public iv.e_2<AdCache> mrecCacheProvider;
    public iv.e_2<DisplayState> mrecStateProvider;
    public iv.e_2<EmbeddedDisplayController> mrecDisplayProvider;
    public iv.e_2<MrecAd> mrecProvider;
    public iv.e_2<AdLoader> nativeLoaderProvider;
    public iv.e_2<AdCache> nativeCacheProvider;
    public iv.e_2<DisplayState> nativeStateProvider;
    public iv.e_2<NativeDisplayController> nativeDisplayProvider;
    public iv.e_2<NativeAd> nativeProvider;
    public iv.e_2<AdLoader> defaultSplashLoaderProvider;
    public iv.e_2<AdCache> defaultSplashCacheProvider;
    public iv.e_2<DisplayState> defaultSplashStateProvider;
    public iv.e_2<SplashDisplayController> defaultSplashDisplayProvider;
    public iv.e_2<SplashAd> defaultSplashProvider;
    public iv.e_2<AdLoader> hotSplashLoaderProvider;
    public iv.e_2<AdCache> hotSplashCacheProvider;
    public iv.e_2<DisplayState> hotSplashStateProvider;
    public iv.e_2<SplashDisplayController> hotSplashDisplayProvider;
    public iv.e_2<SplashAd> hotSplashProvider;
    public iv.e_2<ExternalTracker> externalTrackerProvider;

    /**
     * Builds the whole graph during construction without calling get() on any provider. ads and
     * the deserializer are accepted but not read here.
     */
    public NavidadComponent(Context applicationContext, NetworkingService networkingService,
                             MetadataSource metadataSource, AdEventListener adEventListener,
                             AppInfoProvider appInfoProvider, AdStore adStore,
                             O7AdsNavidad ads, PropertyChangeSupport propertyChangeSupport1,
                             PayloadDeserializer jsonDeserializer) {
        this.applicationContext = applicationContext;
        this.networkingService = networkingService;
        this.propertyChangeSupport = propertyChangeSupport1;

        // Fields are filled in dependency order. Each factory receives the value a provider field
        // holds at the moment the factory is constructed, so moving an assignment below its first
        // use would pass null into that factory.
        iv.e_2 persistenceFactory = PersistenceServiceFactory.InstanceHolder.INSTANCE;
        Object uninitialized = iv.b_2.c;
        // Every factory in this constructor goes through the same test: it is wrapped in iv.b_2
        // unless it already is one, so no provider is wrapped twice. Where two fields exist for
        // one factory, one keeps the bare factory and the other the wrapped form. Consumers below
        // are handed whichever one the code names, so swapping the two changes what they receive.
        persistenceServiceProvider = !(persistenceFactory instanceof iv.b_2)
                ? new iv.b_2<>(persistenceFactory) : persistenceFactory;
        // These four come straight from constructor arguments, and nothing here checks them for
        // null.
        metadataSourceProvider = new iv.d_2<>(metadataSource);
        adEventListenerProvider = new iv.d_2<>(adEventListener);
        networkingServiceProvider = new iv.d_2<>(networkingService);
        appInfoInstanceProvider = new iv.d_2<>(appInfoProvider);

        iv.e_2 dispatcherFactory = DispatcherFactory.InstanceHolder.INSTANCE;
        if (!(dispatcherFactory instanceof iv.b_2)) {
            dispatcherFactory = new iv.b_2<>(dispatcherFactory);
        }
        dispatcherProvider = dispatcherFactory;
        // The scope factory is stored and passed on without the iv.b_2 wrap the other factories
        // get. RealtimeEventsServiceFactory, CoroutineTaskExecutorFactory and UpdateServiceFactory
        // all receive this same object.
        ServiceScopeFactory serviceScopeFactory = new ServiceScopeFactory(dispatcherFactory);
        serviceScopeProvider = serviceScopeFactory;

        iv.e_2 realtimeEventsService = new RealtimeEventsServiceFactory(persistenceServiceProvider,
                networkingServiceProvider, appInfoInstanceProvider, serviceScopeFactory);
        if (!(realtimeEventsService instanceof iv.b_2)) {
            realtimeEventsService = new iv.b_2<>(realtimeEventsService);
        }
        realtimeEventsServiceProvider = realtimeEventsService;

        iv.e_2 adEventDispatcher = new AdEventDispatcherFactory(persistenceServiceProvider,
                adEventListenerProvider, realtimeEventsService);
        // AdEventDispatcherFactory is given the wrapped realtime service, since that local was
        // reassigned above. adEventDispatcherProvider keeps the bare factory. AppServicesFactory
        // below receives dispatchingAdEventListenerProvider, the wrapped form typed as an
        // AdEventListener, so it never sees the caller's listener directly.
        adEventDispatcherProvider = adEventDispatcher;
        dispatchingAdEventListenerProvider = !(adEventDispatcher instanceof iv.b_2)
                ? new iv.b_2<>(adEventDispatcher) : adEventDispatcher;
        adStoreProvider = new iv.d_2<>(adStore);

        TaskExecutorConfigFactory executorConfig = TaskExecutorConfigFactory.InstanceHolder.INSTANCE;
        CoroutineTaskExecutorFactory executorFactory = new CoroutineTaskExecutorFactory(serviceScopeProvider,
                executorConfig);
        // coroutineTaskExecutorProvider keeps the bare factory. Everything below that needs an
        // executor is given taskExecutorServiceProvider, the wrapped one.
        coroutineTaskExecutorProvider = executorFactory;
        iv.e_2 taskExecutor;
        // The cast to Object lets this instanceof compile whatever the static relation between
        // CoroutineTaskExecutorFactory and iv.b_2. Without it, Java rejects the test when the
        // compiler can prove the two classes share no instance. The news and dream bubble state
        // factories use the same cast.
        if ((Object) executorFactory instanceof iv.b_2) {
            taskExecutor = executorFactory;
        } else {
            taskExecutor = new iv.b_2<>(executorFactory);
        }
        taskExecutorServiceProvider = taskExecutor;

        // AppServicesFactory reads six providers, all assigned above. taskExecutor is the wrapped
        // local, the same object as taskExecutorServiceProvider.
        iv.e_2 appServices = new AppServicesFactory(persistenceServiceProvider, metadataSourceProvider,
                dispatchingAdEventListenerProvider, appInfoInstanceProvider, adStoreProvider, taskExecutor);
        appServicesProvider = !(appServices instanceof iv.b_2) ? new iv.b_2<>(appServices) : appServices;

        iv.e_2 networkCatalog = NetworkCatalogFactory.InstanceHolder.INSTANCE;
        if (!(networkCatalog instanceof iv.b_2)) {
            networkCatalog = new iv.b_2<>(networkCatalog);
        }
        networkCatalogProvider = networkCatalog;
        // NetworkAdapterSourceFactory gets app services and the wrapped catalog local, which is
        // the same object as networkCatalogProvider. Only the wrapped source,
        // cachedNetworkAdapterSourceProvider, goes into the adapter source set.
        iv.e_2 networkAdapterSource = new NetworkAdapterSourceFactory(appServicesProvider, networkCatalog);
        networkAdapterSourceProvider = networkAdapterSource;
        cachedNetworkAdapterSourceProvider = !(networkAdapterSource instanceof iv.b_2)
                ? new iv.b_2<>(networkAdapterSource) : networkAdapterSource;

        // contextProvider is built from the constructor's context. getApplicationContext returns
        // the field directly, not through this provider.
        iv.d_2<Context> contextInstance = new iv.d_2<>(applicationContext);
        contextProvider = contextInstance;
        iv.e_2 updateService = new UpdateServiceFactory(persistenceServiceProvider, contextInstance,
                appInfoInstanceProvider, serviceScopeProvider);
        updateServiceProvider = !(updateService instanceof iv.b_2) ? new iv.b_2<>(updateService) : updateService;

        iv.e_2 lifecycleObserver = new LifecycleObserverFactory(taskExecutorServiceProvider);
        if (!(lifecycleObserver instanceof iv.b_2)) {
            lifecycleObserver = new iv.b_2<>(lifecycleObserver);
        }
        lifecycleObserverProvider = lifecycleObserver;

        // BannerResultStoreFactory gets the wrapped lifecycle observer, because the local was
        // reassigned above. bannerResultStoreProvider keeps the bare factory. The extra, TTFTV and
        // adjustable banner stores are each derived from that bare factory with iv.b_2.c, while
        // defaultBannerStoreProvider is the wrap-once form.
        iv.e_2 bannerResultStore = new BannerResultStoreFactory(appServicesProvider, lifecycleObserver);
        bannerResultStoreProvider = bannerResultStore;
        defaultBannerStoreProvider = !(bannerResultStore instanceof iv.b_2)
                ? new iv.b_2<>(bannerResultStore) : bannerResultStore;

        // defaultInterstitialStoreProvider is the wrap-once form. Every other store for a
        // non-banner, non-MREC unit is derived from the bare resultStoreImplProvider through its
        // own iv.b_2.c call: rewarded, native, both splashes, both news, dream bubble, TTFTV
        // interstitial and extraStoreProvider1 to 11. That is why resultStoreImplProvider must be
        // assigned before any of those calls.
        iv.e_2 resultStoreImpl = new AdUnitResultStoreImplFactory(lifecycleObserverProvider);
        resultStoreImplProvider = resultStoreImpl;
        defaultInterstitialStoreProvider = !(resultStoreImpl instanceof iv.b_2)
                ? new iv.b_2<>(resultStoreImpl) : resultStoreImpl;
        rewardedStoreProvider = iv.b_2.c(resultStoreImplProvider);
        nativeStoreProvider = iv.b_2.c(resultStoreImplProvider);
        defaultSplashStoreProvider = iv.b_2.c(resultStoreImplProvider);
        hotSplashStoreProvider = iv.b_2.c(resultStoreImplProvider);
        zenmeViaStoreProvider = iv.b_2.c(resultStoreImplProvider);
        talbeVioStoreProvider = iv.b_2.c(resultStoreImplProvider);
        ixbeVanStoreProvider = iv.b_2.c(resultStoreImplProvider);

        // The adapter source set is built from one collection provider,
        // extraAdapterSourcesProvider, and one individual provider, the wrapped network source.
        // The list capacities of 1 match those single entries. House and backfill sources are not
        // in this set; they reach the registry as separate arguments.
        extraAdapterSourcesProvider = new AdapterSourceSetFactory(appServicesProvider, networkCatalogProvider);
        iv.c_2<Set<Object>> emptySetFactory = iv.g_2.c;
        ArrayList individualProviders = new ArrayList<>(1);
        ArrayList collectionProviders = new ArrayList<>(1);
        collectionProviders.add(extraAdapterSourcesProvider);
        individualProviders.add(cachedNetworkAdapterSourceProvider);
        adapterSourcesProvider = new iv.g_2<>(individualProviders, collectionProviders, null);

        iv.e_2 houseAdapterSource = new HouseAdapterSourceFactory(appServicesProvider, networkCatalogProvider);
        houseAdapterSourceProvider = houseAdapterSource;
        cachedHouseAdapterSourceProvider = !(houseAdapterSource instanceof iv.b_2)
                ? new iv.b_2<>(houseAdapterSource) : houseAdapterSource;

        iv.e_2 backfillAdapterSource = new BackfillAdapterSourceFactory(appServicesProvider,
                networkCatalogProvider);
        backfillAdapterSourceProvider = backfillAdapterSource;
        if (!(backfillAdapterSource instanceof iv.b_2)) {
            backfillAdapterSource = new iv.b_2<>(backfillAdapterSource);
        }
        cachedBackfillAdapterSourceProvider = backfillAdapterSource;

        // The registry receives the set plus the wrapped house and backfill sources.
        // backfillAdapterSource was reassigned to its wrapped form just above, so it is the same
        // object as cachedBackfillAdapterSourceProvider. Every loader below uses
        // adapterRegistryProvider, the wrapped form.
        iv.e_2 adapterRegistry = new DefaultAdapterRegistryFactory(appServicesProvider, adapterSourcesProvider,
                cachedHouseAdapterSourceProvider, backfillAdapterSource);
        defaultAdapterRegistryProvider = adapterRegistry;
        adapterRegistryProvider = !(adapterRegistry instanceof iv.b_2)
                ? new iv.b_2<>(adapterRegistry) : adapterRegistry;

        // These extra banner stores come from the bare banner store factory, each through its own
        // iv.b_2.c call.
        extraBannerStoreProvider1 = iv.b_2.c(bannerResultStoreProvider);
        extraBannerStoreProvider2 = iv.b_2.c(bannerResultStoreProvider);
        extraBannerStoreProvider3 = iv.b_2.c(bannerResultStoreProvider);
        extraBannerStoreProvider4 = iv.b_2.c(bannerResultStoreProvider);
        extraStoreProvider1 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider2 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider3 = iv.b_2.c(resultStoreImplProvider);

        // MREC stores have their own factory. extraMrecStoreProvider is the wrap-once form, and
        // mrecStoreProvider below is derived from the bare factory. Both feed the directory; only
        // the extra one feeds the index.
        iv.e_2 mrecResultStore = new MrecResultStoreFactory(appServicesProvider, lifecycleObserverProvider);
        mrecResultStoreProvider = mrecResultStore;
        extraMrecStoreProvider = !(mrecResultStore instanceof iv.b_2)
                ? new iv.b_2<>(mrecResultStore) : mrecResultStore;
        extraStoreProvider4 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider5 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider6 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider7 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider8 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider9 = iv.b_2.c(resultStoreImplProvider);
        extraBannerStoreProvider5 = iv.b_2.c(bannerResultStoreProvider);
        extraStoreProvider10 = iv.b_2.c(resultStoreImplProvider);
        extraStoreProvider11 = iv.b_2.c(resultStoreImplProvider);

        // Unit settings are wrapped once and passed to both the index and the directory.
        iv.e_2 unitSettings = UnitSettingsFactory.InstanceHolder.INSTANCE;
        unitSettingsProvider = !(unitSettings instanceof iv.b_2) ? new iv.b_2<>(unitSettings) : unitSettings;
        // Arguments are positional: 17 store providers, then unit settings. The index is stored as
        // the bare factory, not wrapped, and the selector below receives it that way.
        resultStoreIndexProvider = new ResultStoreIndexFactory(extraBannerStoreProvider1, extraBannerStoreProvider2,
                extraBannerStoreProvider3, extraBannerStoreProvider4, extraStoreProvider1, extraStoreProvider2,
                extraStoreProvider3, extraMrecStoreProvider, extraStoreProvider4, extraStoreProvider5,
                extraStoreProvider6, extraStoreProvider7, extraStoreProvider8, extraStoreProvider9,
                extraBannerStoreProvider5, extraStoreProvider10, extraStoreProvider11, unitSettingsProvider);

        iv.e_2 storePolicy = ResultStorePolicyFactory.InstanceHolder.INSTANCE;
        resultStorePolicyProvider = !(storePolicy instanceof iv.b_2) ? new iv.b_2<>(storePolicy) : storePolicy;
        // TTFTV interstitial uses the plain result store factory; MREC uses its own. All the
        // stores here feed the directory only.
        ttftvBannerStoreProvider = iv.b_2.c(bannerResultStoreProvider);
        ttftvInlineBannerStoreProvider = iv.b_2.c(bannerResultStoreProvider);
        adjustableBannerStoreProvider = iv.b_2.c(bannerResultStoreProvider);
        ttftvInterstitialStoreProvider = iv.b_2.c(resultStoreImplProvider);
        mrecStoreProvider = iv.b_2.c(mrecResultStoreProvider);

        // Arguments are positional: 29 store providers, then unit settings. Here the extra stores
        // run 1, 7, 2, 3, 4, MREC, 5, 6, banner 5, 10, 11, which is not the order of the index
        // call above. Check each call against its own factory's parameters rather than copying one
        // list to the other.
        resultStoreDirectoryProvider = new ResultStoreDirectoryFactory(defaultBannerStoreProvider,
                ttftvBannerStoreProvider, ttftvInlineBannerStoreProvider, adjustableBannerStoreProvider,
                defaultInterstitialStoreProvider, zenmeViaStoreProvider, talbeVioStoreProvider,
                ixbeVanStoreProvider, ttftvInterstitialStoreProvider, rewardedStoreProvider,
                nativeStoreProvider, mrecStoreProvider, defaultSplashStoreProvider, hotSplashStoreProvider,
                extraBannerStoreProvider1, extraBannerStoreProvider2, extraBannerStoreProvider3,
                extraBannerStoreProvider4, extraStoreProvider1, extraStoreProvider7, extraStoreProvider2,
                extraStoreProvider3, extraStoreProvider4, extraMrecStoreProvider, extraStoreProvider5,
                extraStoreProvider6, extraBannerStoreProvider5, extraStoreProvider10, extraStoreProvider11,
                unitSettingsProvider);

        // The selector reads index, policy and directory, so those three must be assigned before
        // it. Loaders receive adSelectorProvider, the wrapped form.
        iv.e_2 defaultAdSelector = new DefaultAdSelectorFactory(resultStoreIndexProvider, resultStorePolicyProvider,
                resultStoreDirectoryProvider);
        defaultAdSelectorProvider = defaultAdSelector;
        adSelectorProvider = !(defaultAdSelector instanceof iv.b_2)
                ? new iv.b_2<>(defaultAdSelector) : defaultAdSelector;
        // This wraps the same object as the propertyChangeSupport field. Loaders get it through
        // this provider, while setAdsNavidad reads the field.
        propertyChangeSupportProvider = new iv.d_2<>(propertyChangeSupport1);

        // Default interstitial
        LoaderSupportFactory loaderSupport = LoaderSupportFactory.InstanceHolder.INSTANCE;
        // Each ad unit is wired in five steps that must keep this order: loader, cache, state,
        // display, then the unit, which takes only its loader and display. Each unit passes a
        // single store field to its loader, cache and state, and also to its display for banners,
        // dream bubble and MREC. Keep that one field throughout a block when editing it.
        iv.e_2 defaultInterstitialLoader = new DefaultInterstitialLoaderFactory(adapterRegistryProvider,
                adSelectorProvider, defaultInterstitialStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (xv.a_2) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        defaultInterstitialLoaderProvider = !(defaultInterstitialLoader instanceof iv.b_2)
                ? new iv.b_2<>(defaultInterstitialLoader) : defaultInterstitialLoader;
        iv.e_2 defaultInterstitialCache = new DefaultInterstitialCacheFactory(defaultInterstitialStoreProvider);
        defaultInterstitialCacheProvider = !(defaultInterstitialCache instanceof iv.b_2)
                ? new iv.b_2<>(defaultInterstitialCache) : defaultInterstitialCache;
        iv.e_2 defaultInterstitialState = new DefaultInterstitialStateFactory(defaultInterstitialStoreProvider);
        defaultInterstitialStateProvider = !(defaultInterstitialState instanceof iv.b_2)
                ? new iv.b_2<>(defaultInterstitialState) : defaultInterstitialState;
        // displayConfigProvider is shared by every display below. It is assigned inside the first
        // unit block, so it must stay above the first display factory.
        iv.e_2 displayConfig = DisplayConfigFactory.InstanceHolder.INSTANCE;
        displayConfigProvider = !(displayConfig instanceof iv.b_2) ? new iv.b_2<>(displayConfig) : displayConfig;
        // The fullscreen-style displays take only cache, state, executor, app services and display
        // config. These are the interstitials, news, rewarded, native and splashes. They get no
        // store, sizing or lifecycle observer.
        iv.e_2 defaultInterstitialDisplay = new DefaultInterstitialDisplayFactory(defaultInterstitialCacheProvider,
                defaultInterstitialStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        defaultInterstitialDisplayProvider = !(defaultInterstitialDisplay instanceof iv.b_2)
                ? new iv.b_2<>(defaultInterstitialDisplay) : defaultInterstitialDisplay;
        iv.e_2 defaultInterstitial = new DefaultInterstitialFactory(defaultInterstitialLoaderProvider,
                defaultInterstitialDisplayProvider);
        defaultInterstitialProvider = !(defaultInterstitial instanceof iv.b_2)
                ? new iv.b_2<>(defaultInterstitial) : defaultInterstitial;

        // TTFTV interstitial
        iv.e_2 ttftvInterstitialLoader = new TtftvInterstitialLoaderFactory(adapterRegistryProvider,
                adSelectorProvider, ttftvInterstitialStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (xv.a_2) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        ttftvInterstitialLoaderProvider = !(ttftvInterstitialLoader instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInterstitialLoader) : ttftvInterstitialLoader;
        iv.e_2 ttftvInterstitialCache = new TtftvInterstitialCacheFactory(ttftvInterstitialStoreProvider);
        ttftvInterstitialCacheProvider = !(ttftvInterstitialCache instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInterstitialCache) : ttftvInterstitialCache;
        iv.e_2 ttftvInterstitialState = new TtftvInterstitialStateFactory(ttftvInterstitialStoreProvider);
        ttftvInterstitialStateProvider = !(ttftvInterstitialState instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInterstitialState) : ttftvInterstitialState;
        iv.e_2 ttftvInterstitialDisplay = new TtftvInterstitialDisplayFactory(ttftvInterstitialCacheProvider,
                ttftvInterstitialStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        ttftvInterstitialDisplayProvider = !(ttftvInterstitialDisplay instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInterstitialDisplay) : ttftvInterstitialDisplay;
        iv.e_2 ttftvInterstitial = new TtftvInterstitialFactory(ttftvInterstitialLoaderProvider,
                ttftvInterstitialDisplayProvider);
        ttftvInterstitialProvider = !(ttftvInterstitial instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInterstitial) : ttftvInterstitial;

        // Default banner
        iv.e_2 defaultBannerLoader = new DefaultBannerLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                defaultBannerStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (xv.a_2) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        defaultBannerLoaderProvider = !(defaultBannerLoader instanceof iv.b_2)
                ? new iv.b_2<>(defaultBannerLoader) : defaultBannerLoader;
        iv.e_2 defaultBannerCache = new DefaultBannerCacheFactory(defaultBannerStoreProvider);
        defaultBannerCacheProvider = !(defaultBannerCache instanceof iv.b_2)
                ? new iv.b_2<>(defaultBannerCache) : defaultBannerCache;
        iv.e_2 defaultBannerState = new DefaultBannerStateFactory(defaultBannerStoreProvider);
        defaultBannerStateProvider = !(defaultBannerState instanceof iv.b_2)
                ? new iv.b_2<>(defaultBannerState) : defaultBannerState;
        // bannerSizing and displaySupport are shared by all banner displays. The adjustable banner
        // swaps in AdjustableBannerSizingFactory but keeps displaySupport. Dream bubble and MREC
        // pass their own settings factory in the same fifth position.
        BannerSizingFactory bannerSizing = BannerSizingFactory.InstanceHolder.INSTANCE;
        DisplaySupportFactory displaySupport = DisplaySupportFactory.InstanceHolder.INSTANCE;
        // Banner displays also take the unit's store and the lifecycle observer, unlike the
        // fullscreen displays.
        iv.e_2 defaultBannerDisplay = new DefaultBannerDisplayFactory(defaultBannerCacheProvider,
                defaultBannerStateProvider, defaultBannerStoreProvider, taskExecutorServiceProvider, bannerSizing,
                appServicesProvider, displayConfigProvider, (xv.a_2) displaySupport, lifecycleObserverProvider);
        defaultBannerDisplayProvider = !(defaultBannerDisplay instanceof iv.b_2)
                ? new iv.b_2<>(defaultBannerDisplay) : defaultBannerDisplay;
        iv.e_2 defaultBanner = new DefaultBannerFactory(defaultBannerLoaderProvider, defaultBannerDisplayProvider);
        defaultBannerProvider = !(defaultBanner instanceof iv.b_2) ? new iv.b_2<>(defaultBanner) : defaultBanner;

        // TTFTV banner
        iv.e_2 ttftvBannerLoader = new TtftvBannerLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                ttftvBannerStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (xv.a_2) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        ttftvBannerLoaderProvider = !(ttftvBannerLoader instanceof iv.b_2)
                ? new iv.b_2<>(ttftvBannerLoader) : ttftvBannerLoader;
        iv.e_2 ttftvBannerCache = new TtftvBannerCacheFactory(ttftvBannerStoreProvider);
        ttftvBannerCacheProvider = !(ttftvBannerCache instanceof iv.b_2)
                ? new iv.b_2<>(ttftvBannerCache) : ttftvBannerCache;
        iv.e_2 ttftvBannerState = new TtftvBannerStateFactory(ttftvBannerStoreProvider);
        ttftvBannerStateProvider = !(ttftvBannerState instanceof iv.b_2)
                ? new iv.b_2<>(ttftvBannerState) : ttftvBannerState;
        iv.e_2 ttftvBannerDisplay = new TtftvBannerDisplayFactory(ttftvBannerCacheProvider,
                ttftvBannerStateProvider, ttftvBannerStoreProvider, taskExecutorServiceProvider, bannerSizing,
                appServicesProvider, displayConfigProvider, (xv.a_2) displaySupport, lifecycleObserverProvider);
        ttftvBannerDisplayProvider = !(ttftvBannerDisplay instanceof iv.b_2)
                ? new iv.b_2<>(ttftvBannerDisplay) : ttftvBannerDisplay;
        iv.e_2 ttftvBanner = new TtftvBannerFactory(ttftvBannerLoaderProvider, ttftvBannerDisplayProvider);
        ttftvBannerProvider = !(ttftvBanner instanceof iv.b_2) ? new iv.b_2<>(ttftvBanner) : ttftvBanner;

        // TTFTV inline banner
        iv.e_2 ttftvInlineBannerLoader = new TtftvInlineBannerLoaderFactory(adapterRegistryProvider,
                adSelectorProvider, ttftvInlineBannerStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (xv.a_2) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        ttftvInlineBannerLoaderProvider = !(ttftvInlineBannerLoader instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInlineBannerLoader) : ttftvInlineBannerLoader;
        iv.e_2 ttftvInlineBannerCache = new TtftvInlineBannerCacheFactory(ttftvInlineBannerStoreProvider);
        ttftvInlineBannerCacheProvider = !(ttftvInlineBannerCache instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInlineBannerCache) : ttftvInlineBannerCache;
        iv.e_2 ttftvInlineBannerState = new TtftvInlineBannerStateFactory(ttftvInlineBannerStoreProvider);
        ttftvInlineBannerStateProvider = !(ttftvInlineBannerState instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInlineBannerState) : ttftvInlineBannerState;
        iv.e_2 ttftvInlineBannerDisplay = new TtftvInlineBannerDisplayFactory(ttftvInlineBannerCacheProvider,
                ttftvInlineBannerStateProvider, ttftvInlineBannerStoreProvider, taskExecutorServiceProvider,
                bannerSizing, appServicesProvider, displayConfigProvider, (xv.a_2) displaySupport,
                lifecycleObserverProvider);
        ttftvInlineBannerDisplayProvider = !(ttftvInlineBannerDisplay instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInlineBannerDisplay) : ttftvInlineBannerDisplay;
        iv.e_2 ttftvInlineBanner = new TtftvInlineBannerFactory(ttftvInlineBannerLoaderProvider,
                ttftvInlineBannerDisplayProvider);
        ttftvInlineBannerProvider = !(ttftvInlineBanner instanceof iv.b_2)
                ? new iv.b_2<>(ttftvInlineBanner) : ttftvInlineBanner;

        // Adjustable banner
        iv.e_2 adjustableBannerLoader = new AdjustableBannerLoaderFactory(adapterRegistryProvider,
                adSelectorProvider, adjustableBannerStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (xv.a_2) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        adjustableBannerLoaderProvider = !(adjustableBannerLoader instanceof iv.b_2)
                ? new iv.b_2<>(adjustableBannerLoader) : adjustableBannerLoader;
        iv.e_2 adjustableBannerCache = new AdjustableBannerCacheFactory(adjustableBannerStoreProvider);
        adjustableBannerCacheProvider = !(adjustableBannerCache instanceof iv.b_2)
                ? new iv.b_2<>(adjustableBannerCache) : adjustableBannerCache;
        iv.e_2 adjustableBannerState = new AdjustableBannerStateFactory(adjustableBannerStoreProvider);
        adjustableBannerStateProvider = !(adjustableBannerState instanceof iv.b_2)
                ? new iv.b_2<>(adjustableBannerState) : adjustableBannerState;
        AdjustableBannerSizingFactory adjustableBannerSizing = AdjustableBannerSizingFactory.InstanceHolder.INSTANCE;
        iv.e_2 adjustableBannerDisplay = new AdjustableBannerDisplayFactory(adjustableBannerCacheProvider,
                adjustableBannerStateProvider, adjustableBannerStoreProvider, taskExecutorServiceProvider,
                adjustableBannerSizing, appServicesProvider, displayConfigProvider, (xv.a_2) displaySupport,
                lifecycleObserverProvider);
        adjustableBannerDisplayProvider = !(adjustableBannerDisplay instanceof iv.b_2)
                ? new iv.b_2<>(adjustableBannerDisplay) : adjustableBannerDisplay;
        iv.e_2 adjustableBanner = new AdjustableBannerFactory(adjustableBannerLoaderProvider,
                adjustableBannerDisplayProvider);
        adjustableBannerProvider = !(adjustableBanner instanceof iv.b_2)
                ? new iv.b_2<>(adjustableBanner) : adjustableBanner;

        // Auto news
        iv.e_2 zenmeViaLoader = new ZenmeViaLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                zenmeViaStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        Object uninitializedMarker = iv.b_2.c;
        zenmeViaLoaderProvider = !(zenmeViaLoader instanceof iv.b_2)
                ? new iv.b_2<>(zenmeViaLoader) : zenmeViaLoader;
        iv.e_2 zenmeViaCache = new ZenmeViaCacheFactory(zenmeViaStoreProvider);
        zenmeViaCacheProvider = !(zenmeViaCache instanceof iv.b_2) ? new iv.b_2<>(zenmeViaCache) : zenmeViaCache;
        // The news and dream bubble state factories are held in their concrete type, hence the
        // Object cast in the test. The wrapped state local goes straight to the display factory.
        // The display local is then reassigned to its wrapped form before the unit factory reads
        // it, so each local, its field and the argument passed on are the same object.
        ZenmeViaStateFactory zenmeViaStateFactory = new ZenmeViaStateFactory(zenmeViaStoreProvider);
        iv.e_2 zenmeViaState;
        if ((Object) zenmeViaStateFactory instanceof iv.b_2) {
            zenmeViaState = zenmeViaStateFactory;
        } else {
            zenmeViaState = new iv.b_2<>(zenmeViaStateFactory);
        }
        zenmeViaStateProvider = zenmeViaState;
        iv.e_2 zenmeViaDisplay = new ZenmeViaDisplayFactory(zenmeViaCacheProvider, zenmeViaState,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        if (!(zenmeViaDisplay instanceof iv.b_2)) {
            zenmeViaDisplay = new iv.b_2<>(zenmeViaDisplay);
        }
        zenmeViaDisplayProvider = zenmeViaDisplay;
        iv.e_2 zenmeVia = new ZenmeViaFactory(zenmeViaLoaderProvider, zenmeViaDisplay);
        zenmeViaProvider = !(zenmeVia instanceof iv.b_2) ? new iv.b_2<>(zenmeVia) : zenmeVia;

        // Manual news
        iv.e_2 talbeVioLoader = new TalbeVioLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                talbeVioStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        talbeVioLoaderProvider = !(talbeVioLoader instanceof iv.b_2)
                ? new iv.b_2<>(talbeVioLoader) : talbeVioLoader;
        iv.e_2 talbeVioCache = new TalbeVioCacheFactory(talbeVioStoreProvider);
        talbeVioCacheProvider = !(talbeVioCache instanceof iv.b_2)
                ? new iv.b_2<>(talbeVioCache) : talbeVioCache;
        TalbeVioStateFactory talbeVioStateFactory = new TalbeVioStateFactory(talbeVioStoreProvider);
        iv.e_2 talbeVioState;
        if ((Object) talbeVioStateFactory instanceof iv.b_2) {
            talbeVioState = talbeVioStateFactory;
        } else {
            talbeVioState = new iv.b_2<>(talbeVioStateFactory);
        }
        talbeVioStateProvider = talbeVioState;
        iv.e_2 talbeVioDisplay = new TalbeVioDisplayFactory(talbeVioCacheProvider, talbeVioState,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        if (!(talbeVioDisplay instanceof iv.b_2)) {
            talbeVioDisplay = new iv.b_2<>(talbeVioDisplay);
        }
        talbeVioDisplayProvider = talbeVioDisplay;
        iv.e_2 talbeVio = new TalbeVioFactory(talbeVioLoaderProvider, talbeVioDisplay);
        talbeVioProvider = !(talbeVio instanceof iv.b_2) ? new iv.b_2<>(talbeVio) : talbeVio;

        // Dream bubble
        iv.e_2 ixbeVanLoader = new IxbeVanLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                ixbeVanStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        ixbeVanLoaderProvider = !(ixbeVanLoader instanceof iv.b_2)
                ? new iv.b_2<>(ixbeVanLoader) : ixbeVanLoader;
        iv.e_2 ixbeVanCache = new IxbeVanCacheFactory(ixbeVanStoreProvider);
        ixbeVanCacheProvider = !(ixbeVanCache instanceof iv.b_2)
                ? new iv.b_2<>(ixbeVanCache) : ixbeVanCache;
        IxbeVanStateFactory ixbeVanStateFactory = new IxbeVanStateFactory(ixbeVanStoreProvider);
        iv.e_2 ixbeVanState;
        if ((Object) ixbeVanStateFactory instanceof iv.b_2) {
            ixbeVanState = ixbeVanStateFactory;
        } else {
            ixbeVanState = new iv.b_2<>(ixbeVanStateFactory);
        }
        ixbeVanStateProvider = ixbeVanState;
        IxbeVanSettingsFactory ixbeVanSettings = IxbeVanSettingsFactory.InstanceHolder.INSTANCE;
        iv.e_2 ixbeVanDisplay = new IxbeVanDisplayFactory(ixbeVanCacheProvider, ixbeVanState,
                ixbeVanStoreProvider, taskExecutorServiceProvider, ixbeVanSettings, appServicesProvider,
                displayConfigProvider, (xv.a_2) displaySupport, lifecycleObserverProvider);
        ixbeVanDisplayProvider = !(ixbeVanDisplay instanceof iv.b_2)
                ? new iv.b_2<>(ixbeVanDisplay) : ixbeVanDisplay;
        iv.e_2 ixbeVan = new IxbeVanFactory(ixbeVanLoaderProvider, ixbeVanDisplayProvider);
        ixbeVanProvider = !(ixbeVan instanceof iv.b_2) ? new iv.b_2<>(ixbeVan) : ixbeVan;

        // Rewarded
        iv.e_2 rewardedLoader = new RewardedLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                rewardedStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        rewardedLoaderProvider = !(rewardedLoader instanceof iv.b_2)
                ? new iv.b_2<>(rewardedLoader) : rewardedLoader;
        iv.e_2 rewardedCache = new RewardedCacheFactory(rewardedStoreProvider);
        rewardedCacheProvider = !(rewardedCache instanceof iv.b_2) ? new iv.b_2<>(rewardedCache) : rewardedCache;
        iv.e_2 rewardedState = new RewardedStateFactory(rewardedStoreProvider);
        rewardedStateProvider = !(rewardedState instanceof iv.b_2) ? new iv.b_2<>(rewardedState) : rewardedState;
        iv.e_2 rewardedDisplay = new RewardedDisplayFactory(rewardedCacheProvider, rewardedStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        rewardedDisplayProvider = !(rewardedDisplay instanceof iv.b_2)
                ? new iv.b_2<>(rewardedDisplay) : rewardedDisplay;
        iv.e_2 rewarded = new RewardedFactory(rewardedLoaderProvider, rewardedDisplayProvider);
        rewardedProvider = !(rewarded instanceof iv.b_2) ? new iv.b_2<>(rewarded) : rewarded;

        // MREC
        iv.e_2 mrecLoader = new MrecLoaderFactory(adapterRegistryProvider, adSelectorProvider, mrecStoreProvider,
                taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        mrecLoaderProvider = !(mrecLoader instanceof iv.b_2) ? new iv.b_2<>(mrecLoader) : mrecLoader;
        iv.e_2 mrecCache = new MrecCacheFactory(mrecStoreProvider);
        mrecCacheProvider = !(mrecCache instanceof iv.b_2) ? new iv.b_2<>(mrecCache) : mrecCache;
        iv.e_2 mrecState = new MrecStateFactory(mrecStoreProvider);
        mrecStateProvider = !(mrecState instanceof iv.b_2) ? new iv.b_2<>(mrecState) : mrecState;
        MrecSettingsFactory mrecSettings = MrecSettingsFactory.InstanceHolder.INSTANCE;
        iv.e_2 mrecDisplay = new MrecDisplayFactory(mrecCacheProvider, mrecStateProvider, mrecStoreProvider,
                taskExecutorServiceProvider, mrecSettings, appServicesProvider, displayConfigProvider,
                (xv.a_2) displaySupport, lifecycleObserverProvider);
        mrecDisplayProvider = !(mrecDisplay instanceof iv.b_2) ? new iv.b_2<>(mrecDisplay) : mrecDisplay;
        iv.e_2 mrec = new MrecFactory(mrecLoaderProvider, mrecDisplayProvider);
        mrecProvider = !(mrec instanceof iv.b_2) ? new iv.b_2<>(mrec) : mrec;

        // Native
        iv.e_2 nativeLoader = new NativeLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                nativeStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        nativeLoaderProvider = !(nativeLoader instanceof iv.b_2) ? new iv.b_2<>(nativeLoader) : nativeLoader;
        iv.e_2 nativeCache = new NativeCacheFactory(nativeStoreProvider);
        nativeCacheProvider = !(nativeCache instanceof iv.b_2) ? new iv.b_2<>(nativeCache) : nativeCache;
        iv.e_2 nativeState = new NativeStateFactory(nativeStoreProvider);
        nativeStateProvider = !(nativeState instanceof iv.b_2) ? new iv.b_2<>(nativeState) : nativeState;
        iv.e_2 nativeDisplay = new NativeDisplayFactory(nativeCacheProvider, nativeStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        nativeDisplayProvider = !(nativeDisplay instanceof iv.b_2) ? new iv.b_2<>(nativeDisplay) : nativeDisplay;
        iv.e_2 nativeAd = new NativeFactory(nativeLoaderProvider, nativeDisplayProvider);
        nativeProvider = !(nativeAd instanceof iv.b_2) ? new iv.b_2<>(nativeAd) : nativeAd;

        // Default splash
        iv.e_2 defaultSplashLoader = new DefaultSplashLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                defaultSplashStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (xv.a_2) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        defaultSplashLoaderProvider = !(defaultSplashLoader instanceof iv.b_2)
                ? new iv.b_2<>(defaultSplashLoader) : defaultSplashLoader;
        iv.e_2 defaultSplashCache = new DefaultSplashCacheFactory(defaultSplashStoreProvider);
        defaultSplashCacheProvider = !(defaultSplashCache instanceof iv.b_2)
                ? new iv.b_2<>(defaultSplashCache) : defaultSplashCache;
        iv.e_2 defaultSplashState = new DefaultSplashStateFactory(defaultSplashStoreProvider);
        defaultSplashStateProvider = !(defaultSplashState instanceof iv.b_2)
                ? new iv.b_2<>(defaultSplashState) : defaultSplashState;
        iv.e_2 defaultSplashDisplay = new DefaultSplashDisplayFactory(defaultSplashCacheProvider,
                defaultSplashStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        defaultSplashDisplayProvider = !(defaultSplashDisplay instanceof iv.b_2)
                ? new iv.b_2<>(defaultSplashDisplay) : defaultSplashDisplay;
        iv.e_2 defaultSplash = new DefaultSplashFactory(defaultSplashLoaderProvider, defaultSplashDisplayProvider);
        defaultSplashProvider = !(defaultSplash instanceof iv.b_2) ? new iv.b_2<>(defaultSplash) : defaultSplash;

        // Hot splash
        iv.e_2 hotSplashLoader = new HotSplashLoaderFactory(adapterRegistryProvider, adSelectorProvider,
                hotSplashStoreProvider, taskExecutorServiceProvider, appServicesProvider, (xv.a_2) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        hotSplashLoaderProvider = !(hotSplashLoader instanceof iv.b_2)
                ? new iv.b_2<>(hotSplashLoader) : hotSplashLoader;
        iv.e_2 hotSplashCache = new HotSplashCacheFactory(hotSplashStoreProvider);
        hotSplashCacheProvider = !(hotSplashCache instanceof iv.b_2) ? new iv.b_2<>(hotSplashCache) : hotSplashCache;
        iv.e_2 hotSplashState = new HotSplashStateFactory(hotSplashStoreProvider);
        hotSplashStateProvider = !(hotSplashState instanceof iv.b_2) ? new iv.b_2<>(hotSplashState) : hotSplashState;
        iv.e_2 hotSplashDisplay = new HotSplashDisplayFactory(hotSplashCacheProvider, hotSplashStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        hotSplashDisplayProvider = !(hotSplashDisplay instanceof iv.b_2)
                ? new iv.b_2<>(hotSplashDisplay) : hotSplashDisplay;
        iv.e_2 hotSplash = new HotSplashFactory(hotSplashLoaderProvider, hotSplashDisplayProvider);
        hotSplashProvider = !(hotSplash instanceof iv.b_2) ? new iv.b_2<>(hotSplash) : hotSplash;

        // The external tracker is built last and is read only by setAdsNavidad.
        iv.e_2 externalTracker = ExternalTrackerFactory.InstanceHolder.INSTANCE;
        externalTrackerProvider = !(externalTracker instanceof iv.b_2)
                ? new iv.b_2<>(externalTracker) : externalTracker;
    }

    /**
     * Both this method and setAdsNavidad read updateServiceProvider, the wrap-once form of
     * UpdateServiceFactory.
     */
    @Override
    public UpdateService getAdsConfig() {
        return updateServiceProvider.get();
    }

    /**
     * Returns the constructor argument directly rather than going through
     * networkingServiceProvider.
     */
    @Override
    public NetworkingService getNetworkingService() {
        return networkingService;
    }

    /**
     * Ad units and the external tracker are handed over through iv.b_2.a, while services are
     * fetched with get() when this runs. A null ads throws NullPointerException on the first
     * assignment, before any field is set. Calling this again reassigns every field from the same
     * providers.
     */
    @Override
    public void setAdsNavidad(O7AdsNavidad ads) {
        ads.defaultInterstitial = iv.b_2.a(defaultInterstitialProvider);
        ads.ttftvInterstitial = iv.b_2.a(ttftvInterstitialProvider);
        ads.defaultBanner = iv.b_2.a(defaultBannerProvider);
        ads.ttftvBanner = iv.b_2.a(ttftvBannerProvider);
        ads.ttftvInlineBanner = iv.b_2.a(ttftvInlineBannerProvider);
        ads.adjustableBanner = iv.b_2.a(adjustableBannerProvider);
        ads.defaultZenmeVia = iv.b_2.a(zenmeViaProvider);
        ads.defaultTalbeVio = iv.b_2.a(talbeVioProvider);
        ads.defaultIxbeVan = iv.b_2.a(ixbeVanProvider);
        ads.defaultRewarded = iv.b_2.a(rewardedProvider);
        // The only MREC unit built here fills the ttftvMrec field.
        ads.ttftvMrec = iv.b_2.a(mrecProvider);
        ads.defaultNative = iv.b_2.a(nativeProvider);
        ads.defaultSplash = iv.b_2.a(defaultSplashProvider);
        ads.hotSplash = iv.b_2.a(hotSplashProvider);
        ads.appServices = appServicesProvider.get();
        ads.updateService = updateServiceProvider.get();
        ads.taskExecutorService = taskExecutorServiceProvider.get();
        ads.persistenceService = persistenceServiceProvider.get();
        // Uses the field set in the constructor, the same object propertyChangeSupportProvider was
        // built from.
        ads.propertyChangeSupport = propertyChangeSupport;
        ads.lifecycleObserver = lifecycleObserverProvider.get();
        ads.externalTracker = iv.b_2.a(externalTrackerProvider);
    }

    /**
     * Returns the context given to the constructor as is.
     */
    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
