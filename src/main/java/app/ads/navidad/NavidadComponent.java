/*
 * Builds, in its constructor, a graph of Dagger-style providers for fourteen ad units and the
 * services beneath them, then hands parts of that graph to an O7AdsNavidad instance and to callers
 * of the AdsHost getters. Caller-supplied objects enter through InstanceFactory and feed a chain
 * of services: persistence, realtime events, event dispatch, task execution and app services.
 * Those feed adapter sources, an adapter registry, per-unit result stores and an ad selector. Each
 * unit is assembled from a loader, a cache, a state and a display that share one cached result
 * store. Almost every provider is wrapped in DoubleCheck, so each wrapper builds its object at
 * most once and all holders of that wrapper see one instance. The constructor calls get() on none
 * of them; services are first requested when setAdsNavidad or getAdsConfig runs, and units when
 * their Lazy is first read.
 */
package app.ads.navidad;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import com.ixtenix.inventory.api.o7.NetworkingService;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

import ad.adapters.AdAdapterRegistry;
import adapters.DefaultAdapterRegistry;
import adapters.DefaultAdapterRegistryFactory;
import app.ads.offline.OfflineAdNetwork;
import app.ads.offline.OfflineAdNetworkProvider;
import banner.ads.BannerAdCache;
import banner.ads.BannerAdController;
import controller.AdDisplayRegistry;
import app.ads.display.AdEventReporter;
import app.ads.display.DependencyProvider;
import display.AdCache;
import display.DisplayState;
import display.FullscreenDisplayController;
import analytics.EventPayloadBuilder;
import app.factory.SingletonFactory;
import embedded.EmbeddedDisplayController;
import ads.execution.CoroutinesTaskExecutor;
import ads.execution.ServiceFactory;
import ads.execution.TaskExecutor;
import app.ads.rtb.NavidAdAdapterFactory;
import app.ads.rtb.NavidAdAdapterFactoryProvider;
import lifecycle.AdUnitEventBus;
import ads.adapter.AdAdapterFactory;
import ads.adapter.AdFilterBuilder;
import mediation.ResultStoreDirectory;
import mediation.ResultStoreDirectoryFactory;
import mediation.ResultStoreIndex;
import mediation.ResultStoreIndexFactory;
import mediation.ResultStorePolicy;
import ads.model.AdEventListener;
import ads.model.AdStore;
import ads.model.AppInfoProvider;
import ads.model.MetadataSource;
import ads2.MrecAdContainerFactory;
import mrecresults.MrecResultStoreFactory;
import nativedisplay.NativeDisplayController;
import network.NetworkAdapterSource;
import network.NetworkAdapterSourceFactory;
import ads.results.AdUnitResultStore;
import ads.results.AdUnitResultStoreImpl;
import ads.results.AdUnitResultStoreFactory;
import kotlinx.coroutines.CoroutineScope;
import selection.AdLoadingHook;
import selection.AdSourceFactory;
import selection.DefaultAdSelector;
import selection.DefaultAdSelectorFactory;
import com.squareup.moshi.Moshi;
import ads.config.AdEventDispatcher;
import services.AdEventDispatcherFactory;
import ads.config.InventoryConfigSource;
import ads.config.RealtimeEventsService;
import ads.config.NetworkUpdateService;
import settings.UnitSettings;
import sizing.AdjustableBannerSizingFactory;
import sizing.BannerSizingFactory;
import splashdisplay.SplashDisplayController;
import support.DisplaySupportFactory;
import support.LoaderSupportFactory;
import app.services.AdLauncher;
import app.ads.overlay.AppServices;
import app.ads.overlay.AdDisplayer;
import app.ads.overlay.ActivityAdDisplayer;
import app.ads.overlay.ViewAdDisplayer;
import app.ads.overlay.FullscreenAdDisplayer;
import app.ads.overlay.NamedAdDisplayer;
import app.ads.overlay.LoadableAdDisplayer;
import app.ads.overlay.AttachableAdDisplayer;
import app.ads.overlay.ListenableAdDisplayer;
import app.ads.overlay.CallbackAdDisplayer;

import java.beans.PropertyChangeSupport;
import java.util.Set;

/**
 * Wires the Navidad ad units together with the services they depend on.
 */
public final class NavidadComponent implements AdsHost {
    /**
     * These three are kept as plain final fields because the interface methods and setAdsNavidad
     * read them directly. The same objects are also passed to InstanceFactory for
     * networkingServiceProvider, contextProvider and propertyChangeSupportProvider.
     */
    public final Context applicationContext;
    public final NetworkingService networkingService;
    public final PropertyChangeSupport propertyChangeSupport;
    /**
     * Wrapped once, so the same persistence service reaches NetworkedPersistenceFactory,
     * AdEventDispatcherFactory, AppServicesProvider, PersistenceServiceFactory and setAdsNavidad.
     */
    public Provider<InventoryConfigSource> persistenceServiceProvider;
    public Provider<MetadataSource> metadataSourceProvider;
    /**
     * Holds the caller's listener as passed, possibly null; AdEventDispatcherFactory is its only
     * consumer.
     */
    public Provider<AdEventListener> adEventListenerProvider;
    public Provider<NetworkingService> networkingServiceProvider;
    public Provider<AppInfoProvider> appInfoInstanceProvider;
    public Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public Provider<CoroutineScope> serviceScopeProvider;
    public Provider<RealtimeEventsService> realtimeEventsServiceProvider;
    public Provider<AdEventDispatcher> adEventDispatcherProvider;
    public Provider<AdEventListener> dispatchingAdEventListenerProvider;
    public Provider<AdStore> adStoreProvider;
    /**
     * Holds the bare ServiceFactory, so a get() on this field is not cached; the cached form is
     * taskExecutorServiceProvider.
     */
    public Provider<CoroutinesTaskExecutor> coroutineTaskExecutorProvider;
    public Provider<TaskExecutor> taskExecutorServiceProvider;
    public Provider<AppServices> appServicesProvider;
    /**
     * One wrapper shared by the network, extra, house and backfill adapter source factories, so
     * all four see one AdFilterBuilder instance.
     */
    public Provider<AdFilterBuilder> networkCatalogProvider;
    public Provider<NetworkAdapterSource> networkAdapterSourceProvider;
    /**
     * The only single-element entry in adapterSourcesProvider's set, so every set built from it
     * holds this one cached network adapter source.
     */
    public Provider<AdAdapterFactory> cachedNetworkAdapterSourceProvider;
    public Provider<Context> contextProvider;
    public Provider<NetworkUpdateService> updateServiceProvider;
    public Provider<AdUnitEventBus> lifecycleObserverProvider;
    /**
     * Bare DependencyProvider typed as AdEventReporter. Nine banner-store wrappers are built from
     * it, so a get() on this field bypasses all of their caches.
     */
    public Provider<AdEventReporter> bannerResultStoreProvider;
    public Provider<AdUnitResultStore> defaultBannerStoreProvider;
    /**
     * Bare AdUnitResultStoreFactory, the source of twenty cached stores:
     * defaultInterstitialStoreProvider plus nineteen separate DoubleCheck.provider wrappers.
     */
    public Provider<AdUnitResultStoreImpl> resultStoreImplProvider;
    public Provider<AdUnitResultStore> defaultInterstitialStoreProvider;
    public Provider<AdUnitResultStore> rewardedStoreProvider;
    public Provider<AdUnitResultStore> nativeStoreProvider;
    public Provider<AdUnitResultStore> defaultSplashStoreProvider;
    public Provider<AdUnitResultStore> hotSplashStoreProvider;
    public Provider<AdUnitResultStore> zenmeViaStoreProvider;
    public Provider<AdUnitResultStore> talbeVioStoreProvider;
    public Provider<AdUnitResultStore> ixbeVanStoreProvider;
    /**
     * Left unwrapped, so each time the adapter set is built, FilterAdapterSetProvider is asked
     * again rather than a cached result being reused.
     */
    public Provider<Set<AdAdapterFactory>> extraAdapterSourcesProvider;
    public Provider<Set<AdAdapterFactory>> adapterSourcesProvider;
    public Provider<NavidAdAdapterFactory> houseAdapterSourceProvider;
    public Provider<AdAdapterFactory> cachedHouseAdapterSourceProvider;
    public Provider<OfflineAdNetwork> backfillAdapterSourceProvider;
    public Provider<AdAdapterFactory> cachedBackfillAdapterSourceProvider;
    public Provider<DefaultAdapterRegistry> defaultAdapterRegistryProvider;
    public Provider<AdAdapterRegistry> adapterRegistryProvider;
    public Provider<AdUnitResultStore> extraBannerStoreProvider1;
    public Provider<AdUnitResultStore> extraBannerStoreProvider2;
    public Provider<AdUnitResultStore> extraBannerStoreProvider3;
    public Provider<AdUnitResultStore> extraBannerStoreProvider4;
    public Provider<AdUnitResultStore> extraStoreProvider1;
    public Provider<AdUnitResultStore> extraStoreProvider2;
    public Provider<AdUnitResultStore> extraStoreProvider3;
    /**
     * Bare MREC store factory. extraMrecStoreProvider and mrecStoreProvider are two independent
     * cached wrappers around it.
     */
    public Provider<AdUnitResultStoreImpl> mrecResultStoreProvider;
    public Provider<AdUnitResultStore> extraMrecStoreProvider;
    public Provider<AdUnitResultStore> extraStoreProvider4;
    public Provider<AdUnitResultStore> extraStoreProvider5;
    public Provider<AdUnitResultStore> extraStoreProvider6;
    public Provider<AdUnitResultStore> extraStoreProvider7;
    public Provider<AdUnitResultStore> extraStoreProvider8;
    public Provider<AdUnitResultStore> extraStoreProvider9;
    public Provider<AdUnitResultStore> extraBannerStoreProvider5;
    public Provider<AdUnitResultStore> extraStoreProvider10;
    public Provider<AdUnitResultStore> extraStoreProvider11;
    public Provider<UnitSettings> unitSettingsProvider;
    /**
     * Left unwrapped, like resultStoreDirectoryProvider. DefaultAdSelectorFactory holds the
     * factory itself, and no caching happens at this level.
     */
    public Provider<ResultStoreIndex> resultStoreIndexProvider;
    public Provider<ResultStorePolicy> resultStorePolicyProvider;
    public Provider<AdUnitResultStore> ttftvBannerStoreProvider;
    public Provider<AdUnitResultStore> ttftvInlineBannerStoreProvider;
    public Provider<AdUnitResultStore> adjustableBannerStoreProvider;
    public Provider<AdUnitResultStore> ttftvInterstitialStoreProvider;
    public Provider<AdUnitResultStore> mrecStoreProvider;
    public Provider<ResultStoreDirectory> resultStoreDirectoryProvider;
    public Provider<DefaultAdSelector> defaultAdSelectorProvider;
    public Provider<AdSourceFactory> adSelectorProvider;
    /**
     * Returns the constructor's propertyChangeSupport1, the same object stored in
     * propertyChangeSupport; every unit loader receives this provider.
     */
    public Provider<PropertyChangeSupport> propertyChangeSupportProvider;
    public Provider<AdLoadingHook> defaultInterstitialLoaderProvider;
    public Provider<AdCache> defaultInterstitialCacheProvider;
    public Provider<DisplayState> defaultInterstitialStateProvider;
    public Provider<EventPayloadBuilder> displayConfigProvider;
    public Provider<FullscreenDisplayController> defaultInterstitialDisplayProvider;
    public Provider<FullscreenAdDisplayer> defaultInterstitialProvider;
    public Provider<AdLoadingHook> ttftvInterstitialLoaderProvider;
    public Provider<AdCache> ttftvInterstitialCacheProvider;
    public Provider<DisplayState> ttftvInterstitialStateProvider;
    public Provider<FullscreenDisplayController> ttftvInterstitialDisplayProvider;
    public Provider<FullscreenAdDisplayer> ttftvInterstitialProvider;
    public Provider<AdLoadingHook> defaultBannerLoaderProvider;
    public Provider<AdDisplayRegistry> defaultBannerCacheProvider;
    public Provider<BannerAdCache> defaultBannerStateProvider;
    public Provider<BannerAdController> defaultBannerDisplayProvider;
    public Provider<ActivityAdDisplayer> defaultBannerProvider;
    public Provider<AdLoadingHook> ttftvBannerLoaderProvider;
    public Provider<AdDisplayRegistry> ttftvBannerCacheProvider;
    public Provider<BannerAdCache> ttftvBannerStateProvider;
    public Provider<BannerAdController> ttftvBannerDisplayProvider;
    public Provider<ActivityAdDisplayer> ttftvBannerProvider;
    public Provider<AdLoadingHook> ttftvInlineBannerLoaderProvider;
    public Provider<AdDisplayRegistry> ttftvInlineBannerCacheProvider;
    public Provider<BannerAdCache> ttftvInlineBannerStateProvider;
    public Provider<BannerAdController> ttftvInlineBannerDisplayProvider;
    public Provider<ActivityAdDisplayer> ttftvInlineBannerProvider;
    public Provider<AdLoadingHook> adjustableBannerLoaderProvider;
    public Provider<AdDisplayRegistry> adjustableBannerCacheProvider;
    public Provider<BannerAdCache> adjustableBannerStateProvider;
    public Provider<BannerAdController> adjustableBannerDisplayProvider;
    public Provider<ActivityAdDisplayer> adjustableBannerProvider;
    public Provider<AdLoadingHook> zenmeViaLoaderProvider;
    public Provider<AdCache> zenmeViaCacheProvider;
    public Provider<DisplayState> zenmeViaStateProvider;
    public Provider<FullscreenDisplayController> zenmeViaDisplayProvider;
    public Provider<AdDisplayer> zenmeViaProvider;
    public Provider<AdLoadingHook> talbeVioLoaderProvider;
    public Provider<AdCache> talbeVioCacheProvider;
    public Provider<DisplayState> talbeVioStateProvider;
    public Provider<FullscreenDisplayController> talbeVioDisplayProvider;
    public Provider<NamedAdDisplayer> talbeVioProvider;
    public Provider<AdLoadingHook> ixbeVanLoaderProvider;
    public Provider<AdCache> ixbeVanCacheProvider;
    public Provider<DisplayState> ixbeVanStateProvider;
    public Provider<EmbeddedDisplayController> ixbeVanDisplayProvider;
    public Provider<ViewAdDisplayer> ixbeVanProvider;
    public Provider<AdLoadingHook> rewardedLoaderProvider;
    public Provider<AdCache> rewardedCacheProvider;
    public Provider<DisplayState> rewardedStateProvider;
    public Provider<FullscreenDisplayController> rewardedDisplayProvider;
    public Provider<ListenableAdDisplayer> rewardedProvider;
    public Provider<AdLoadingHook> mrecLoaderProvider;
    public Provider<AdCache> mrecCacheProvider;
    public Provider<DisplayState> mrecStateProvider;
    public Provider<EmbeddedDisplayController> mrecDisplayProvider;
    public Provider<LoadableAdDisplayer> mrecProvider;
    public Provider<AdLoadingHook> nativeLoaderProvider;
    public Provider<AdCache> nativeCacheProvider;
    public Provider<DisplayState> nativeStateProvider;
    public Provider<NativeDisplayController> nativeDisplayProvider;
    public Provider<AttachableAdDisplayer> nativeProvider;
    public Provider<AdLoadingHook> defaultSplashLoaderProvider;
    public Provider<AdCache> defaultSplashCacheProvider;
    public Provider<DisplayState> defaultSplashStateProvider;
    public Provider<SplashDisplayController> defaultSplashDisplayProvider;
    public Provider<CallbackAdDisplayer> defaultSplashProvider;
    public Provider<AdLoadingHook> hotSplashLoaderProvider;
    public Provider<AdCache> hotSplashCacheProvider;
    public Provider<DisplayState> hotSplashStateProvider;
    public Provider<SplashDisplayController> hotSplashDisplayProvider;
    public Provider<CallbackAdDisplayer> hotSplashProvider;
    /**
     * Typed AdLauncher and read only by setAdsNavidad, which hands it over as a Lazy.
     */
    public Provider<AdLauncher> externalTrackerProvider;

    /**
     * Fields are assigned strictly in dependency order. A factory receives a field's value at the
     * moment the factory is constructed, so reading a field before its assignment would pass null
     * into that factory instead of the later provider. metadataSource, adEventListener,
     * appInfoProvider, adStore, networkingService, the context and propertyChangeSupport1 may be
     * null here without failing, because createNullable accepts null.
     */
    public NavidadComponent(Context applicationContext, NetworkingService networkingService,
                             MetadataSource metadataSource, AdEventListener adEventListener,
                             AppInfoProvider appInfoProvider, AdStore adStore,
                             O7AdsNavidad ads, PropertyChangeSupport propertyChangeSupport1,
                             Moshi jsonDeserializer) {
        this.applicationContext = applicationContext;
        this.networkingService = networkingService;
        this.propertyChangeSupport = propertyChangeSupport1;

        // Taken from a holder instead of being constructed here. It must come first because four
        // later factories and setAdsNavidad read persistenceServiceProvider.
        Provider persistenceFactory = NonDebugServiceProvider.InstanceHolder.getInstance();
        // Every factory in this constructor goes through the same test: it is wrapped in DoubleCheck
        // unless it already is one, so no provider is wrapped twice. Where two fields exist for
        // one factory, one keeps the bare factory and the other the wrapped form. Consumers below
        // are handed whichever one the code names, so swapping the two changes what they receive.
        persistenceServiceProvider = !(persistenceFactory instanceof DoubleCheck)
                ? DoubleCheck.provider(persistenceFactory) : persistenceFactory;
        // Each createNullable call wraps a constructor argument as is; a null argument gives a
        // provider whose get() returns null. These are not DoubleCheck-wrapped, since each already
        // returns one fixed object.
        metadataSourceProvider = InstanceFactory.createNullable(metadataSource);
        adEventListenerProvider = InstanceFactory.createNullable(adEventListener);
        networkingServiceProvider = InstanceFactory.createNullable(networkingService);
        appInfoInstanceProvider = InstanceFactory.createNullable(appInfoProvider);

        // Read from an INSTANCE field. After the wrap, the same local is both stored and passed to
        // DispatcherProvider, so the scope factory sees the cached dispatcher.
        Provider dispatcherFactory = ThreadPoolFactory.InstanceHolder.INSTANCE;
        if (!(dispatcherFactory instanceof DoubleCheck)) {
            dispatcherFactory = DoubleCheck.provider(dispatcherFactory);
        }
        dispatcherProvider = dispatcherFactory;
        // The scope factory is stored and passed on without the DoubleCheck wrap the other factories
        // get. NetworkedPersistenceFactory, ServiceFactory and PersistenceServiceFactory
        // all receive this same object.
        DispatcherProvider serviceScopeFactory = new DispatcherProvider(dispatcherFactory);
        serviceScopeProvider = serviceScopeFactory;

        // Reads persistence, networking, app info and the scope; all four must already be
        // assigned, which is why the scope is built just above.
        Provider realtimeEventsService = new NetworkedPersistenceFactory(persistenceServiceProvider,
                networkingServiceProvider, appInfoInstanceProvider, serviceScopeFactory);
        if (!(realtimeEventsService instanceof DoubleCheck)) {
            realtimeEventsService = DoubleCheck.provider(realtimeEventsService);
        }
        realtimeEventsServiceProvider = realtimeEventsService;

        Provider adEventDispatcher = new AdEventDispatcherFactory(persistenceServiceProvider,
                adEventListenerProvider, realtimeEventsService);
        // AdEventDispatcherFactory is given the wrapped realtime service, since that local was
        // reassigned above. adEventDispatcherProvider keeps the bare factory. AppServicesProvider
        // below receives dispatchingAdEventListenerProvider, the wrapped form typed as an
        // AdEventListener, so it never sees the caller's listener directly.
        adEventDispatcherProvider = adEventDispatcher;
        dispatchingAdEventListenerProvider = !(adEventDispatcher instanceof DoubleCheck)
                ? DoubleCheck.provider(adEventDispatcher) : adEventDispatcher;
        // The caller's AdStore, wrapped as is; AppServicesProvider is its only consumer.
        adStoreProvider = InstanceFactory.createNullable(adStore);

        // Taken from a holder and passed to ServiceFactory without a DoubleCheck wrap, alongside
        // the unwrapped scope provider.
        ImmediateDispatcherProvider executorConfig = ImmediateDispatcherProvider.Holder.INSTANCE;
        ServiceFactory executorFactory = new ServiceFactory(serviceScopeProvider,
                executorConfig);
        coroutineTaskExecutorProvider = executorFactory;
        Provider taskExecutor;
        // The cast to Object lets this instanceof compile whatever the static relation between
        // ServiceFactory and DoubleCheck. Without it, Java rejects the test when the
        // compiler can prove the two classes share no instance. The news and dream bubble state
        // factories use the same cast.
        if ((Object) executorFactory instanceof DoubleCheck) {
            taskExecutor = executorFactory;
        } else {
            taskExecutor = DoubleCheck.provider(executorFactory);
        }
        taskExecutorServiceProvider = taskExecutor;

        // AppServicesProvider reads six providers, all assigned above. taskExecutor is the wrapped
        // local, the same object as taskExecutorServiceProvider.
        Provider appServices = new AppServicesProvider(persistenceServiceProvider, metadataSourceProvider,
                dispatchingAdEventListenerProvider, appInfoInstanceProvider, adStoreProvider, taskExecutor);
        // Wrapped once so that the adapter sources, the registry, the banner and MREC store
        // factories and every unit loader and display share one AppServices. setAdsNavidad hands
        // out that same cached instance.
        appServicesProvider = !(appServices instanceof DoubleCheck) ? DoubleCheck.provider(appServices) : appServices;

        // The catalog is wrapped before NetworkAdapterSourceFactory is built from the local, so
        // that factory and the later ones reading networkCatalogProvider all get the same wrapper.
        Provider networkCatalog = AdFilterBuilderProvider.InstanceHolder.INSTANCE;
        if (!(networkCatalog instanceof DoubleCheck)) {
            networkCatalog = DoubleCheck.provider(networkCatalog);
        }
        networkCatalogProvider = networkCatalog;
        // Receives the wrapped AppServices and catalog. Only the wrapped form assigned below joins
        // the adapter set.
        Provider networkAdapterSource = new NetworkAdapterSourceFactory(appServicesProvider, networkCatalog);
        networkAdapterSourceProvider = networkAdapterSource;
        cachedNetworkAdapterSourceProvider = !(networkAdapterSource instanceof DoubleCheck)
                ? DoubleCheck.provider(networkAdapterSource) : networkAdapterSource;

        // PersistenceServiceFactory, built on the next line, is the only consumer of this context
        // provider.
        Provider<Context> contextInstance = InstanceFactory.createNullable(applicationContext);
        contextProvider = contextInstance;
        // Built from persistence, context, app info and the unwrapped scope. Its wrapped form is
        // what getAdsConfig and setAdsNavidad return, so both hand out one NetworkUpdateService.
        Provider updateService = new PersistenceServiceFactory(persistenceServiceProvider, contextInstance,
                appInfoInstanceProvider, serviceScopeProvider);
        updateServiceProvider = !(updateService instanceof DoubleCheck) ? DoubleCheck.provider(updateService) : updateService;

        // Depends only on the wrapped task executor. Once wrapped, it goes to all three store
        // factories, every unit loader and the banner, ixbeVan and MREC displays, so they share
        // one AdUnitEventBus.
        Provider lifecycleObserver = new LifecycleObserverProvider(taskExecutorServiceProvider);
        if (!(lifecycleObserver instanceof DoubleCheck)) {
            lifecycleObserver = DoubleCheck.provider(lifecycleObserver);
        }
        lifecycleObserverProvider = lifecycleObserver;

        // The banner store factory (DependencyProvider, the first commit's BannerResultStoreFactory)
        // gets the wrapped lifecycle observer, because the local was
        // reassigned above. bannerResultStoreProvider keeps the bare factory. The extra, TTFTV and
        // adjustable banner stores are each derived from that bare factory with DoubleCheck.provider, while
        // defaultBannerStoreProvider is the wrap-once form.
        Provider bannerResultStore = new DependencyProvider(appServicesProvider, lifecycleObserver);
        bannerResultStoreProvider = bannerResultStore;
        defaultBannerStoreProvider = !(bannerResultStore instanceof DoubleCheck)
                ? DoubleCheck.provider(bannerResultStore) : bannerResultStore;

        // defaultInterstitialStoreProvider is the wrap-once form. Every other store for a
        // non-banner, non-MREC unit is derived from the bare resultStoreImplProvider through its
        // own DoubleCheck.provider call: rewarded, native, both splashes, both news, dream bubble, TTFTV
        // interstitial and extraStoreProvider1 to 11. That is why resultStoreImplProvider must be
        // assigned before any of those calls.
        Provider resultStoreImpl = new AdUnitResultStoreFactory(lifecycleObserverProvider);
        // Unlike the banner and MREC store factories, this one receives only the lifecycle
        // observer, not appServicesProvider.
        resultStoreImplProvider = resultStoreImpl;
        defaultInterstitialStoreProvider = !(resultStoreImpl instanceof DoubleCheck)
                ? DoubleCheck.provider(resultStoreImpl) : resultStoreImpl;
        // rewardedStoreProvider and nativeStoreProvider are two different DoubleCheck objects
        // around one factory. Calling rewardedStoreProvider.get() twice returns the same store,
        // but the native unit never sees that store, because each wrapper caches its own first
        // result. Giving two units the same field instead would make them share one store.
        rewardedStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        // The raw (Provider) cast drops the field's type argument, so the wrapper can be stored in
        // a Provider<AdUnitResultStore> field without a compile error. The banner stores use the
        // same cast, since their bare factory is typed AdEventReporter.
        nativeStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        defaultSplashStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        hotSplashStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        zenmeViaStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        talbeVioStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        ixbeVanStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);

        // Gets the wrapped AppServices and catalog providers; it is consumed only inside
        // adapterSourcesProvider.
        extraAdapterSourcesProvider = new FilterAdapterSetProvider(appServicesProvider, networkCatalogProvider);
        // The builder takes the expected counts of single and collection providers, one of each
        // here, matching the two add calls. The set is unscoped, so each get() builds a new set
        // from the cached network source and every element the extra sources provider returns at
        // that moment.
        adapterSourcesProvider = SetFactory.<AdAdapterFactory>builder(1, 1)
                .addProvider(cachedNetworkAdapterSourceProvider)
                .addCollectionProvider(extraAdapterSourcesProvider).build();

        // The house source is the in-house RTB network.
        Provider houseAdapterSource = new NavidAdAdapterFactoryProvider(appServicesProvider, networkCatalogProvider);
        // The bare factory stays in houseAdapterSourceProvider. The registry receives the wrapped
        // cachedHouseAdapterSourceProvider.
        houseAdapterSourceProvider = houseAdapterSource;
        cachedHouseAdapterSourceProvider = !(houseAdapterSource instanceof DoubleCheck)
                ? DoubleCheck.provider(houseAdapterSource) : houseAdapterSource;

        // The backfill source is the offline (bundled) banner network.
        Provider backfillAdapterSource = new OfflineAdNetworkProvider(appServicesProvider,
                networkCatalogProvider);
        // Unlike the house source, the local itself is reassigned to the wrapped form. The
        // registry below therefore receives the cached backfill source through the local, the same
        // object as cachedBackfillAdapterSourceProvider.
        backfillAdapterSourceProvider = backfillAdapterSource;
        if (!(backfillAdapterSource instanceof DoubleCheck)) {
            backfillAdapterSource = DoubleCheck.provider(backfillAdapterSource);
        }
        cachedBackfillAdapterSourceProvider = backfillAdapterSource;

        // The registry takes four providers: AppServices, the unscoped adapter set, the cached
        // house source and the cached backfill source.
        Provider adapterRegistry = new DefaultAdapterRegistryFactory(appServicesProvider, adapterSourcesProvider,
                cachedHouseAdapterSourceProvider, backfillAdapterSource);
        defaultAdapterRegistryProvider = adapterRegistry;
        // Only this wrapped form reaches the unit loaders, so all fourteen loaders share one
        // registry; defaultAdapterRegistryProvider keeps the bare factory.
        adapterRegistryProvider = !(adapterRegistry instanceof DoubleCheck)
                ? DoubleCheck.provider(adapterRegistry) : adapterRegistry;

        // These extra banner stores come from the bare banner store factory, each through its own
        // DoubleCheck.provider call.
        extraBannerStoreProvider1 = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        extraBannerStoreProvider2 = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        extraBannerStoreProvider3 = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        extraBannerStoreProvider4 = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        // The extra stores are the same wrapper objects later given to both
        // ResultStoreIndexFactory and ResultStoreDirectoryFactory, so the index and the directory
        // see one store per extra slot.
        extraStoreProvider1 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider2 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider3 = DoubleCheck.provider((Provider) resultStoreImplProvider);

        // The MREC store factory takes AppServices as well as the lifecycle observer. Keeping it
        // bare in mrecResultStoreProvider lets mrecStoreProvider be built from it later as a
        // second, independent wrapper.
        Provider mrecResultStore = new MrecResultStoreFactory(appServicesProvider, lifecycleObserverProvider);
        mrecResultStoreProvider = mrecResultStore;
        // This wrap-once form is the MREC store given to the index and the directory, not to the
        // MREC unit.
        extraMrecStoreProvider = !(mrecResultStore instanceof DoubleCheck)
                ? DoubleCheck.provider(mrecResultStore) : mrecResultStore;
        extraStoreProvider4 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider5 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider6 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider7 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider8 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider9 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        // extraBannerStoreProvider5 sits among the non-banner extras but is built from
        // bannerResultStoreProvider, like the other four extra banner stores.
        extraBannerStoreProvider5 = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        extraStoreProvider10 = DoubleCheck.provider((Provider) resultStoreImplProvider);
        extraStoreProvider11 = DoubleCheck.provider((Provider) resultStoreImplProvider);

        // Unit settings are wrapped once and passed last to both the index and the directory, so
        // both read one UnitSettings.
        Provider unitSettings = UnitSettingsFactory.InstanceHolder.INSTANCE;
        unitSettingsProvider = !(unitSettings instanceof DoubleCheck) ? DoubleCheck.provider(unitSettings) : unitSettings;
        // The index takes seventeen positional store providers plus settings: four extra banner
        // stores, extraStoreProvider1 to 3, the extra MREC store, extraStoreProvider4 to 9, the
        // fifth extra banner store, and extraStoreProvider10 and 11.
        resultStoreIndexProvider = new ResultStoreIndexFactory(extraBannerStoreProvider1, extraBannerStoreProvider2,
                extraBannerStoreProvider3, extraBannerStoreProvider4, extraStoreProvider1, extraStoreProvider2,
                extraStoreProvider3, extraMrecStoreProvider, extraStoreProvider4, extraStoreProvider5,
                extraStoreProvider6, extraStoreProvider7, extraStoreProvider8, extraStoreProvider9,
                extraBannerStoreProvider5, extraStoreProvider10, extraStoreProvider11, unitSettingsProvider);

        // Wrapped once and used only by DefaultAdSelectorFactory.
        Provider storePolicy = ResultStorePolicyFactory.InstanceHolder.INSTANCE;
        resultStorePolicyProvider = !(storePolicy instanceof DoubleCheck) ? DoubleCheck.provider(storePolicy) : storePolicy;
        // These three banner stores each get their own wrapper around the bare banner factory.
        // ttftvBannerStoreProvider therefore caches a different object from
        // defaultBannerStoreProvider and from every extra banner store.
        ttftvBannerStoreProvider = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        ttftvInlineBannerStoreProvider = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        adjustableBannerStoreProvider = DoubleCheck.provider((Provider) bannerResultStoreProvider);
        ttftvInterstitialStoreProvider = DoubleCheck.provider((Provider) resultStoreImplProvider);
        // A second wrapper around the MREC store factory, independent of extraMrecStoreProvider;
        // only the MREC unit reads it.
        mrecStoreProvider = DoubleCheck.provider((Provider) mrecResultStoreProvider);

        // The directory takes thirty positional arguments: the fourteen unit stores, fifteen extra
        // stores and settings. Its extra-store order differs from the index's, with
        // extraStoreProvider7 right after extraStoreProvider1, and extraStoreProvider8 and 9 go
        // only to the index. Any change must follow ResultStoreDirectoryFactory's own parameter
        // list, not the index's.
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

        // Built from the unwrapped index and directory providers plus the cached policy. The
        // wrapped adSelectorProvider is what every unit loader receives, so all loaders share one
        // selector.
        Provider defaultAdSelector = new DefaultAdSelectorFactory(resultStoreIndexProvider, resultStorePolicyProvider,
                resultStoreDirectoryProvider);
        defaultAdSelectorProvider = defaultAdSelector;
        adSelectorProvider = !(defaultAdSelector instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultAdSelector) : defaultAdSelector;
        // Must exist before the unit loaders, which all take it.
        propertyChangeSupportProvider = InstanceFactory.createNullable(propertyChangeSupport1);

        // Default interstitial
        LoaderSupportFactory loaderSupport = LoaderSupportFactory.InstanceHolder.INSTANCE;
        // Every unit repeats one shape. A loader is built from the registry, selector, the unit's
        // store, executor, AppServices, loaderSupport, property change support and lifecycle
        // observer. A cache and a state are built from that same store, then a display from cache
        // and state, then the unit itself from loader and display. Because the store provider is a
        // cached wrapper, one unit's loader, cache, state and display all work on one store
        // instance.
        Provider defaultInterstitialLoader = new InterstitialFactory(adapterRegistryProvider,
                adSelectorProvider, defaultInterstitialStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        // loaderSupport is the same holder instance for all fourteen loaders and is passed without
        // a DoubleCheck wrap.
        defaultInterstitialLoaderProvider = !(defaultInterstitialLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultInterstitialLoader) : defaultInterstitialLoader;
        // Cache and state are wrapped separately, so the unit gets one cache and one state. The
        // display below receives both wrappers, not the bare factories.
        Provider defaultInterstitialCache = new DefaultInterstitialCacheFactory(defaultInterstitialStoreProvider);
        defaultInterstitialCacheProvider = !(defaultInterstitialCache instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultInterstitialCache) : defaultInterstitialCache;
        Provider defaultInterstitialState = new DefaultInterstitialStateFactory(defaultInterstitialStoreProvider);
        defaultInterstitialStateProvider = !(defaultInterstitialState instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultInterstitialState) : defaultInterstitialState;
        // Created once here and passed to every unit display, so all fourteen displays share one
        // EventPayloadBuilder.
        Provider displayConfig = AdEventUtilProvider.InstanceHolder.getInstance();
        displayConfigProvider = !(displayConfig instanceof DoubleCheck) ? DoubleCheck.provider(displayConfig) : displayConfig;
        // Fullscreen-style displays take five arguments: cache, state, executor, AppServices and
        // display config. Unlike banner displays, they get no store, sizing, support or lifecycle
        // provider.
        Provider defaultInterstitialDisplay = new InterstitialAdProvider(defaultInterstitialCacheProvider,
                defaultInterstitialStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        defaultInterstitialDisplayProvider = !(defaultInterstitialDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultInterstitialDisplay) : defaultInterstitialDisplay;
        // Receives the wrapped loader and display fields, so asking for the unit twice returns the
        // same object, built on the same loader and display.
        Provider defaultInterstitial = new SelectorDisplayProvider3(defaultInterstitialLoaderProvider,
                defaultInterstitialDisplayProvider);
        defaultInterstitialProvider = !(defaultInterstitial instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultInterstitial) : defaultInterstitial;

        // TTFTV interstitial
        Provider ttftvInterstitialLoader = new InterstitialFactory2(adapterRegistryProvider,
                adSelectorProvider, ttftvInterstitialStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        // InterstitialFactory2 has the same eight-argument shape as InterstitialFactory but reads
        // ttftvInterstitialStoreProvider, so the two interstitial units never share a store.
        ttftvInterstitialLoaderProvider = !(ttftvInterstitialLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInterstitialLoader) : ttftvInterstitialLoader;
        Provider ttftvInterstitialCache = new TtftvInterstitialCacheFactory(ttftvInterstitialStoreProvider);
        ttftvInterstitialCacheProvider = !(ttftvInterstitialCache instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInterstitialCache) : ttftvInterstitialCache;
        Provider ttftvInterstitialState = new TtftvInterstitialStateFactory(ttftvInterstitialStoreProvider);
        ttftvInterstitialStateProvider = !(ttftvInterstitialState instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInterstitialState) : ttftvInterstitialState;
        // InterstitialAdProvider2 takes the same five arguments as the default interstitial
        // display, with the ttftv cache and state in place of the default ones.
        Provider ttftvInterstitialDisplay = new InterstitialAdProvider2(ttftvInterstitialCacheProvider,
                ttftvInterstitialStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        ttftvInterstitialDisplayProvider = !(ttftvInterstitialDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInterstitialDisplay) : ttftvInterstitialDisplay;
        // Built by SelectorWithDisplayProvider, a different class from the default interstitial's
        // SelectorDisplayProvider3, though both receive a wrapped loader and display.
        Provider ttftvInterstitial = new SelectorWithDisplayProvider(ttftvInterstitialLoaderProvider,
                ttftvInterstitialDisplayProvider);
        ttftvInterstitialProvider = !(ttftvInterstitial instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInterstitial) : ttftvInterstitial;

        // Default banner
        Provider defaultBannerLoader = new DefaultBannerFactory(adapterRegistryProvider, adSelectorProvider,
                defaultBannerStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        // Among units, only the default banner reads defaultBannerStoreProvider, the wrap-once
        // banner store; the other banner units use wrappers derived from the bare banner factory.
        defaultBannerLoaderProvider = !(defaultBannerLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultBannerLoader) : defaultBannerLoader;
        Provider defaultBannerCache = new DefaultBannerCacheFactory(defaultBannerStoreProvider);
        defaultBannerCacheProvider = !(defaultBannerCache instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultBannerCache) : defaultBannerCache;
        Provider defaultBannerState = new DefaultBannerStateFactory(defaultBannerStoreProvider);
        defaultBannerStateProvider = !(defaultBannerState instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultBannerState) : defaultBannerState;
        // Both come from holders and are passed unwrapped. bannerSizing goes to the default, ttftv
        // and ttftv inline banner displays, and displaySupport to all four banner displays plus
        // the ixbeVan and MREC displays.
        BannerSizingFactory bannerSizing = BannerSizingFactory.InstanceHolder.INSTANCE;
        DisplaySupportFactory displaySupport = DisplaySupportFactory.InstanceHolder.INSTANCE;
        // Banner displays take nine arguments: the unit's store provider directly, in addition to
        // cache and state, plus executor, sizing, AppServices, display config, display support and
        // the lifecycle observer.
        Provider defaultBannerDisplay = new BannerAdComponentProvider(defaultBannerCacheProvider,
                defaultBannerStateProvider, defaultBannerStoreProvider, taskExecutorServiceProvider, bannerSizing,
                appServicesProvider, displayConfigProvider, (javax.inject.Provider) displaySupport, lifecycleObserverProvider);
        defaultBannerDisplayProvider = !(defaultBannerDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultBannerDisplay) : defaultBannerDisplay;
        // The raw (Provider) cast turns off generic checking for the display argument, so the
        // compiler will not catch a display of the wrong type here; every banner unit passes its
        // display this way.
        Provider defaultBanner = new SelectorDisplayFactory(defaultBannerLoaderProvider, (Provider) defaultBannerDisplayProvider);
        defaultBannerProvider = !(defaultBanner instanceof DoubleCheck) ? DoubleCheck.provider(defaultBanner) : defaultBanner;

        // TTFTV banner
        Provider ttftvBannerLoader = new TtftvBannerComponentProvider(adapterRegistryProvider, adSelectorProvider,
                ttftvBannerStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        // TtftvBannerComponentProvider takes the usual eight loader arguments, with
        // ttftvBannerStoreProvider as its store.
        ttftvBannerLoaderProvider = !(ttftvBannerLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvBannerLoader) : ttftvBannerLoader;
        Provider ttftvBannerCache = new TtftvBannerCacheFactory(ttftvBannerStoreProvider);
        ttftvBannerCacheProvider = !(ttftvBannerCache instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvBannerCache) : ttftvBannerCache;
        Provider ttftvBannerState = new TtftvBannerStateFactory(ttftvBannerStoreProvider);
        ttftvBannerStateProvider = !(ttftvBannerState instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvBannerState) : ttftvBannerState;
        // BannerAdProvider takes the same nine arguments as the default banner's
        // BannerAdComponentProvider, filled with the ttftv cache, state and store.
        Provider ttftvBannerDisplay = new BannerAdProvider(ttftvBannerCacheProvider,
                ttftvBannerStateProvider, ttftvBannerStoreProvider, taskExecutorServiceProvider, bannerSizing,
                appServicesProvider, displayConfigProvider, (javax.inject.Provider) displaySupport, lifecycleObserverProvider);
        ttftvBannerDisplayProvider = !(ttftvBannerDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvBannerDisplay) : ttftvBannerDisplay;
        Provider ttftvBanner = new SelectorDisplayAltProvider(ttftvBannerLoaderProvider, (Provider) ttftvBannerDisplayProvider);
        ttftvBannerProvider = !(ttftvBanner instanceof DoubleCheck) ? DoubleCheck.provider(ttftvBanner) : ttftvBanner;

        // TTFTV inline banner
        Provider ttftvInlineBannerLoader = new InlineBannerFactory(adapterRegistryProvider,
                adSelectorProvider, ttftvInlineBannerStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        // The inline banner has its own store wrapper, separate from the ttftv banner's, so the
        // two units load into different stores.
        ttftvInlineBannerLoaderProvider = !(ttftvInlineBannerLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInlineBannerLoader) : ttftvInlineBannerLoader;
        Provider ttftvInlineBannerCache = new TtftvInlineBannerCacheFactory(ttftvInlineBannerStoreProvider);
        ttftvInlineBannerCacheProvider = !(ttftvInlineBannerCache instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInlineBannerCache) : ttftvInlineBannerCache;
        Provider ttftvInlineBannerState = new TtftvInlineBannerStateFactory(ttftvInlineBannerStoreProvider);
        ttftvInlineBannerStateProvider = !(ttftvInlineBannerState instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInlineBannerState) : ttftvInlineBannerState;
        // InlineBannerProvider shares the shared bannerSizing with the default and ttftv banner
        // displays.
        Provider ttftvInlineBannerDisplay = new InlineBannerProvider(ttftvInlineBannerCacheProvider,
                ttftvInlineBannerStateProvider, ttftvInlineBannerStoreProvider, taskExecutorServiceProvider,
                bannerSizing, appServicesProvider, displayConfigProvider, (javax.inject.Provider) displaySupport,
                lifecycleObserverProvider);
        ttftvInlineBannerDisplayProvider = !(ttftvInlineBannerDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInlineBannerDisplay) : ttftvInlineBannerDisplay;
        Provider ttftvInlineBanner = new SelectorDisplayProvider(ttftvInlineBannerLoaderProvider,
                (Provider) ttftvInlineBannerDisplayProvider);
        ttftvInlineBannerProvider = !(ttftvInlineBanner instanceof DoubleCheck)
                ? DoubleCheck.provider(ttftvInlineBanner) : ttftvInlineBanner;

        // Adjustable banner
        Provider adjustableBannerLoader = new AdjustableBannerFactory(adapterRegistryProvider,
                adSelectorProvider, adjustableBannerStoreProvider, taskExecutorServiceProvider,
                appServicesProvider, (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider,
                lifecycleObserverProvider);
        // The adjustable banner loader reads adjustableBannerStoreProvider, another independent
        // wrapper around the bare banner factory.
        adjustableBannerLoaderProvider = !(adjustableBannerLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(adjustableBannerLoader) : adjustableBannerLoader;
        Provider adjustableBannerCache = new AdjustableBannerCacheFactory(adjustableBannerStoreProvider);
        adjustableBannerCacheProvider = !(adjustableBannerCache instanceof DoubleCheck)
                ? DoubleCheck.provider(adjustableBannerCache) : adjustableBannerCache;
        Provider adjustableBannerState = new AdjustableBannerStateFactory(adjustableBannerStoreProvider);
        adjustableBannerStateProvider = !(adjustableBannerState instanceof DoubleCheck)
                ? DoubleCheck.provider(adjustableBannerState) : adjustableBannerState;
        // Fills the sizing position where the other three banner displays get the shared
        // bannerSizing, so changing it affects only the adjustable unit.
        AdjustableBannerSizingFactory adjustableBannerSizing = AdjustableBannerSizingFactory.InstanceHolder.INSTANCE;
        Provider adjustableBannerDisplay = new AdjustableBannerComponentProvider(adjustableBannerCacheProvider,
                adjustableBannerStateProvider, adjustableBannerStoreProvider, taskExecutorServiceProvider,
                adjustableBannerSizing, appServicesProvider, displayConfigProvider, (javax.inject.Provider) displaySupport,
                lifecycleObserverProvider);
        adjustableBannerDisplayProvider = !(adjustableBannerDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(adjustableBannerDisplay) : adjustableBannerDisplay;
        // SelectorDisplayProvider2 receives the adjustable loader and, through the raw cast, the
        // adjustable display.
        Provider adjustableBanner = new SelectorDisplayProvider2(adjustableBannerLoaderProvider,
                (Provider) adjustableBannerDisplayProvider);
        adjustableBannerProvider = !(adjustableBanner instanceof DoubleCheck)
                ? DoubleCheck.provider(adjustableBanner) : adjustableBanner;

        // Auto news
        Provider zenmeViaLoader = new ZenmeViaFactory(adapterRegistryProvider, adSelectorProvider,
                zenmeViaStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with zenmeViaStoreProvider as its store.
        zenmeViaLoaderProvider = !(zenmeViaLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(zenmeViaLoader) : zenmeViaLoader;
        Provider zenmeViaCache = new ZenmeViaCacheFactory(zenmeViaStoreProvider);
        zenmeViaCacheProvider = !(zenmeViaCache instanceof DoubleCheck) ? DoubleCheck.provider(zenmeViaCache) : zenmeViaCache;
        // After the branch, zenmeViaStateProvider holds the same object as the local
        // zenmeViaState, which is what the display receives.
        ZenmeViaStateFactory zenmeViaStateFactory = new ZenmeViaStateFactory(zenmeViaStoreProvider);
        Provider zenmeViaState;
        if ((Object) zenmeViaStateFactory instanceof DoubleCheck) {
            zenmeViaState = zenmeViaStateFactory;
        } else {
            zenmeViaState = DoubleCheck.provider(zenmeViaStateFactory);
        }
        zenmeViaStateProvider = zenmeViaState;
        // Built from the cached cache field and the wrapped state local, using the five-argument
        // fullscreen display shape. The local is then replaced by its wrap, so the same object is
        // both stored and handed to ControllerPairFactory.
        Provider zenmeViaDisplay = new ZenmeViaAdProvider(zenmeViaCacheProvider, zenmeViaState,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        if (!(zenmeViaDisplay instanceof DoubleCheck)) {
            zenmeViaDisplay = DoubleCheck.provider(zenmeViaDisplay);
        }
        zenmeViaDisplayProvider = zenmeViaDisplay;
        // ControllerPairFactory receives the loader field and the display local, both already
        // wrapped.
        Provider zenmeVia = new ControllerPairFactory(zenmeViaLoaderProvider, zenmeViaDisplay);
        zenmeViaProvider = !(zenmeVia instanceof DoubleCheck) ? DoubleCheck.provider(zenmeVia) : zenmeVia;

        // Manual news
        Provider talbeVioLoader = new TalbeVioFactory(adapterRegistryProvider, adSelectorProvider,
                talbeVioStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with talbeVioStoreProvider as its store.
        talbeVioLoaderProvider = !(talbeVioLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(talbeVioLoader) : talbeVioLoader;
        Provider talbeVioCache = new TalbeVioCacheFactory(talbeVioStoreProvider);
        talbeVioCacheProvider = !(talbeVioCache instanceof DoubleCheck)
                ? DoubleCheck.provider(talbeVioCache) : talbeVioCache;
        // The state here goes through the same Object-cast test as zenmeVia's; the wrapped local
        // feeds both the field and the display.
        TalbeVioStateFactory talbeVioStateFactory = new TalbeVioStateFactory(talbeVioStoreProvider);
        Provider talbeVioState;
        if ((Object) talbeVioStateFactory instanceof DoubleCheck) {
            talbeVioState = talbeVioStateFactory;
        } else {
            talbeVioState = DoubleCheck.provider(talbeVioStateFactory);
        }
        talbeVioStateProvider = talbeVioState;
        // TalbeVioFactory2 takes the five fullscreen display arguments; its local is rewrapped the
        // same way as zenmeVia's display.
        Provider talbeVioDisplay = new TalbeVioFactory2(talbeVioCacheProvider, talbeVioState,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        if (!(talbeVioDisplay instanceof DoubleCheck)) {
            talbeVioDisplay = DoubleCheck.provider(talbeVioDisplay);
        }
        talbeVioDisplayProvider = talbeVioDisplay;
        // TalbeVioSelectorProvider receives the wrapped loader field and the wrapped display
        // local.
        Provider talbeVio = new TalbeVioSelectorProvider(talbeVioLoaderProvider, talbeVioDisplay);
        talbeVioProvider = !(talbeVio instanceof DoubleCheck) ? DoubleCheck.provider(talbeVio) : talbeVio;

        // Dream bubble
        Provider ixbeVanLoader = new IxbeVanFactory(adapterRegistryProvider, adSelectorProvider,
                ixbeVanStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with ixbeVanStoreProvider as its store.
        ixbeVanLoaderProvider = !(ixbeVanLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(ixbeVanLoader) : ixbeVanLoader;
        Provider ixbeVanCache = new IxbeVanCacheFactory(ixbeVanStoreProvider);
        ixbeVanCacheProvider = !(ixbeVanCache instanceof DoubleCheck)
                ? DoubleCheck.provider(ixbeVanCache) : ixbeVanCache;
        IxbeVanStateFactory ixbeVanStateFactory = new IxbeVanStateFactory(ixbeVanStoreProvider);
        Provider ixbeVanState;
        if ((Object) ixbeVanStateFactory instanceof DoubleCheck) {
            ixbeVanState = ixbeVanStateFactory;
        } else {
            ixbeVanState = DoubleCheck.provider(ixbeVanStateFactory);
        }
        ixbeVanStateProvider = ixbeVanState;
        // Taken from SingletonFactory's holder and passed unwrapped, in the position that sizing
        // fills in banner displays.
        SingletonFactory ixbeVanSettings = SingletonFactory.InstanceHolder.INSTANCE;
        // ixbeVan uses the nine-argument banner display shape, including its store provider and
        // lifecycle observer, although its state is built the same way as zenmeVia's and
        // talbeVio's.
        Provider ixbeVanDisplay = new AdDisplayFactory(ixbeVanCacheProvider, ixbeVanState,
                ixbeVanStoreProvider, taskExecutorServiceProvider, ixbeVanSettings, appServicesProvider,
                displayConfigProvider, (javax.inject.Provider) displaySupport, lifecycleObserverProvider);
        ixbeVanDisplayProvider = !(ixbeVanDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(ixbeVanDisplay) : ixbeVanDisplay;
        // IxbeVanSelectorProvider receives the wrapped loader and the wrapped display field.
        Provider ixbeVan = new IxbeVanSelectorProvider(ixbeVanLoaderProvider, ixbeVanDisplayProvider);
        ixbeVanProvider = !(ixbeVan instanceof DoubleCheck) ? DoubleCheck.provider(ixbeVan) : ixbeVan;

        // Rewarded
        Provider rewardedLoader = new RewardedAdComponentProvider(adapterRegistryProvider, adSelectorProvider,
                rewardedStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with rewardedStoreProvider as its store.
        rewardedLoaderProvider = !(rewardedLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(rewardedLoader) : rewardedLoader;
        Provider rewardedCache = new RewardedCacheFactory(rewardedStoreProvider);
        rewardedCacheProvider = !(rewardedCache instanceof DoubleCheck) ? DoubleCheck.provider(rewardedCache) : rewardedCache;
        Provider rewardedState = new RewardedStateFactory(rewardedStoreProvider);
        rewardedStateProvider = !(rewardedState instanceof DoubleCheck) ? DoubleCheck.provider(rewardedState) : rewardedState;
        // RewardedAdFactory uses the five-argument fullscreen display shape.
        Provider rewardedDisplay = new RewardedAdFactory(rewardedCacheProvider, rewardedStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        rewardedDisplayProvider = !(rewardedDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(rewardedDisplay) : rewardedDisplay;
        // InterstitialSelectorProvider builds the rewarded unit from the rewarded loader and
        // display.
        Provider rewarded = new InterstitialSelectorProvider(rewardedLoaderProvider, rewardedDisplayProvider);
        rewardedProvider = !(rewarded instanceof DoubleCheck) ? DoubleCheck.provider(rewarded) : rewarded;

        // MREC
        Provider mrecLoader = new MrecFactory(adapterRegistryProvider, adSelectorProvider, mrecStoreProvider,
                taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Reads mrecStoreProvider, the second wrapper around the MREC store factory, not
        // extraMrecStoreProvider.
        mrecLoaderProvider = !(mrecLoader instanceof DoubleCheck) ? DoubleCheck.provider(mrecLoader) : mrecLoader;
        Provider mrecCache = new MrecCacheFactory(mrecStoreProvider);
        mrecCacheProvider = !(mrecCache instanceof DoubleCheck) ? DoubleCheck.provider(mrecCache) : mrecCache;
        Provider mrecState = new MrecStateFactory(mrecStoreProvider);
        mrecStateProvider = !(mrecState instanceof DoubleCheck) ? DoubleCheck.provider(mrecState) : mrecState;
        // Fills the position that sizing fills in banner displays and is passed unwrapped.
        MrecAdContainerFactory mrecSettings = MrecAdContainerFactory.Holder.INSTANCE;
        // Takes the nine-argument banner display shape, with the MREC cache, state and store.
        Provider mrecDisplay = new MrecAdProvider(mrecCacheProvider, mrecStateProvider, mrecStoreProvider,
                taskExecutorServiceProvider, mrecSettings, appServicesProvider, displayConfigProvider,
                (javax.inject.Provider) displaySupport, lifecycleObserverProvider);
        mrecDisplayProvider = !(mrecDisplay instanceof DoubleCheck) ? DoubleCheck.provider(mrecDisplay) : mrecDisplay;
        // DisplayControllerProvider receives the wrapped MREC loader and display.
        Provider mrec = new DisplayControllerProvider(mrecLoaderProvider, mrecDisplayProvider);
        mrecProvider = !(mrec instanceof DoubleCheck) ? DoubleCheck.provider(mrec) : mrec;

        // Native
        Provider nativeLoader = new NativeAdComponentFactory(adapterRegistryProvider, adSelectorProvider,
                nativeStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with nativeStoreProvider as its store.
        nativeLoaderProvider = !(nativeLoader instanceof DoubleCheck) ? DoubleCheck.provider(nativeLoader) : nativeLoader;
        Provider nativeCache = new NativeCacheFactory(nativeStoreProvider);
        nativeCacheProvider = !(nativeCache instanceof DoubleCheck) ? DoubleCheck.provider(nativeCache) : nativeCache;
        Provider nativeState = new NativeStateFactory(nativeStoreProvider);
        nativeStateProvider = !(nativeState instanceof DoubleCheck) ? DoubleCheck.provider(nativeState) : nativeState;
        // NativeAdFactory uses the five-argument fullscreen display shape.
        Provider nativeDisplay = new NativeAdFactory(nativeCacheProvider, nativeStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        nativeDisplayProvider = !(nativeDisplay instanceof DoubleCheck) ? DoubleCheck.provider(nativeDisplay) : nativeDisplay;
        // InlineSelectorDisplayProvider builds the native unit from its wrapped loader and
        // display.
        Provider nativeAd = new InlineSelectorDisplayProvider(nativeLoaderProvider, nativeDisplayProvider);
        nativeProvider = !(nativeAd instanceof DoubleCheck) ? DoubleCheck.provider(nativeAd) : nativeAd;

        // Default splash
        Provider defaultSplashLoader = new SplashAdComponentProvider(adapterRegistryProvider, adSelectorProvider,
                defaultSplashStoreProvider, taskExecutorServiceProvider, appServicesProvider,
                (javax.inject.Provider) loaderSupport, propertyChangeSupportProvider, lifecycleObserverProvider);
        // Follows the usual loader shape, with defaultSplashStoreProvider as its store.
        defaultSplashLoaderProvider = !(defaultSplashLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultSplashLoader) : defaultSplashLoader;
        Provider defaultSplashCache = new DefaultSplashCacheFactory(defaultSplashStoreProvider);
        defaultSplashCacheProvider = !(defaultSplashCache instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultSplashCache) : defaultSplashCache;
        Provider defaultSplashState = new DefaultSplashStateFactory(defaultSplashStoreProvider);
        defaultSplashStateProvider = !(defaultSplashState instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultSplashState) : defaultSplashState;
        // DefaultSplashFactory uses the five-argument fullscreen display shape.
        Provider defaultSplashDisplay = new DefaultSplashFactory(defaultSplashCacheProvider,
                defaultSplashStateProvider, taskExecutorServiceProvider, appServicesProvider,
                displayConfigProvider);
        defaultSplashDisplayProvider = !(defaultSplashDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(defaultSplashDisplay) : defaultSplashDisplay;
        // MrecSelectorProvider builds the default splash unit from the splash loader and display.
        Provider defaultSplash = new MrecSelectorProvider(defaultSplashLoaderProvider, defaultSplashDisplayProvider);
        defaultSplashProvider = !(defaultSplash instanceof DoubleCheck) ? DoubleCheck.provider(defaultSplash) : defaultSplash;

        // Hot splash
        Provider hotSplashLoader = new HotSplashComponentProvider(adapterRegistryProvider, adSelectorProvider,
                hotSplashStoreProvider, taskExecutorServiceProvider, appServicesProvider, (javax.inject.Provider) loaderSupport,
                propertyChangeSupportProvider, lifecycleObserverProvider);
        // Hot splash has its own store wrapper, so it never shares a store with the default
        // splash.
        hotSplashLoaderProvider = !(hotSplashLoader instanceof DoubleCheck)
                ? DoubleCheck.provider(hotSplashLoader) : hotSplashLoader;
        Provider hotSplashCache = new HotSplashCacheFactory(hotSplashStoreProvider);
        hotSplashCacheProvider = !(hotSplashCache instanceof DoubleCheck) ? DoubleCheck.provider(hotSplashCache) : hotSplashCache;
        Provider hotSplashState = new HotSplashStateFactory(hotSplashStoreProvider);
        hotSplashStateProvider = !(hotSplashState instanceof DoubleCheck) ? DoubleCheck.provider(hotSplashState) : hotSplashState;
        // HotSplashFactory uses the five-argument fullscreen display shape with the hot splash
        // cache and state.
        Provider hotSplashDisplay = new HotSplashFactory(hotSplashCacheProvider, hotSplashStateProvider,
                taskExecutorServiceProvider, appServicesProvider, displayConfigProvider);
        hotSplashDisplayProvider = !(hotSplashDisplay instanceof DoubleCheck)
                ? DoubleCheck.provider(hotSplashDisplay) : hotSplashDisplay;
        // HotSplashSelectorProvider receives the wrapped hot splash loader and display.
        Provider hotSplash = new HotSplashSelectorProvider(hotSplashLoaderProvider, hotSplashDisplayProvider);
        hotSplashProvider = !(hotSplash instanceof DoubleCheck) ? DoubleCheck.provider(hotSplash) : hotSplash;

        // Read from a static instance field and given no arguments, so nothing built above feeds
        // it.
        Provider externalTracker = AdIteratorProvider.Instance.instance;
        externalTrackerProvider = !(externalTracker instanceof DoubleCheck)
                ? DoubleCheck.provider(externalTracker) : externalTracker;
    }

    /**
     * Both this method and setAdsNavidad read updateServiceProvider, the wrap-once form of
     * PersistenceServiceFactory.
     */
    @Override
    public NetworkUpdateService getAdsConfig() {
        // The first call builds the update service through its wrapper. Later calls, and
        // setAdsNavidad, return that same instance.
        return updateServiceProvider.get();
    }

    @Override
    public NetworkingService getNetworkingService() {
        // Returns the field, the same object networkingServiceProvider wraps; a null passed to the
        // constructor comes back as null.
        return networkingService;
    }

    /**
     * Ad units and the external tracker are handed over through DoubleCheck.lazy, while services are
     * fetched with get() when this runs. A null ads throws NullPointerException on the first
     * assignment, before any field is set. Calling this again reassigns every field from the same
     * providers.
     */
    @Override
    public void setAdsNavidad(O7AdsNavidad ads) {
        // DoubleCheck.lazy returns its argument itself when that argument is already a
        // DoubleCheck. ads.defaultInterstitial and defaultInterstitialProvider therefore share one
        // cache, and whichever is read first builds the unit for both.
        ads.defaultInterstitial = DoubleCheck.lazy(defaultInterstitialProvider);
        ads.ttftvInterstitial = DoubleCheck.lazy(ttftvInterstitialProvider);
        ads.defaultBanner = DoubleCheck.lazy(defaultBannerProvider);
        ads.ttftvBanner = DoubleCheck.lazy(ttftvBannerProvider);
        ads.ttftvInlineBanner = DoubleCheck.lazy(ttftvInlineBannerProvider);
        ads.adjustableBanner = DoubleCheck.lazy(adjustableBannerProvider);
        ads.defaultZenmeVia = DoubleCheck.lazy(zenmeViaProvider);
        ads.defaultTalbeVio = DoubleCheck.lazy(talbeVioProvider);
        ads.defaultIxbeVan = DoubleCheck.lazy(ixbeVanProvider);
        ads.defaultRewarded = DoubleCheck.lazy(rewardedProvider);
        ads.ttftvMrec = DoubleCheck.lazy(mrecProvider);
        ads.defaultNative = DoubleCheck.lazy(nativeProvider);
        ads.defaultSplash = DoubleCheck.lazy(defaultSplashProvider);
        ads.hotSplash = DoubleCheck.lazy(hotSplashProvider);
        // Each get() returns the wrapper's cached object, building it on the first call, so a
        // second setAdsNavidad call assigns the same five service instances again.
        ads.appServices = appServicesProvider.get();
        ads.updateService = updateServiceProvider.get();
        ads.taskExecutorService = taskExecutorServiceProvider.get();
        ads.persistenceService = persistenceServiceProvider.get();
        // Assigned from the field, the same object propertyChangeSupportProvider returns.
        ads.propertyChangeSupport = propertyChangeSupport;
        ads.lifecycleObserver = lifecycleObserverProvider.get();
        // Passed as a Lazy like the units, so the tracker is not requested here.
        ads.externalTracker = DoubleCheck.lazy(externalTrackerProvider);
    }

    @Override
    public Context getApplicationContext() {
        // Returns the context exactly as passed to the constructor, without calling
        // getApplicationContext on it.
        return applicationContext;
    }
}
