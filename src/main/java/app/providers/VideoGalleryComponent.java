/*
 * Builds the object graph for the video gallery screens of one FragmentActivity. The constructor
 * creates every provider once, in dependency order. The activity instance comes first, then the
 * banner and MREC controllers and the services pulled from the ServiceLocator. Next comes the
 * playlist repository built from those services, and last the interstitial controller, which
 * reuses the same repository provider. The public methods either build new view models from the
 * repository and the locator's connectivity observer, or assign fields on fragments. Locator
 * values that must not be null are checked with Objects.requireNonNull and raise a
 * NullPointerException.
 */
package app.providers;

import androidx.fragment.app.FragmentActivity;

import app.providers.Outfit7ServiceProvider;

import app.AppComponent;
import app.ServiceLocator;

import app.client.ClientFactory;
import app.client.VideoGalleryRepository;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service;
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel;
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel;
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel2;
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel;

import app.ads.EnvironmentInfo;

import gallerydeps.RetryDialogCallback;
import app.di2.ScopedDependencies;
import app.di2.TrackerModule;

import app.injection.UnconfinedScopeFactory;

import app.ads2.InterstitialInventory;

import java.util.Objects;

import jz.a0_2;

import modules.InstantiatorWrapper;

import app.mrec.BannerController;
import app.mrec.BannerFactory;
import app.mrec.BillingFactory;
import app.mrec.BillingPurchaseFactory;
import mrec.BillingService;
import app.mrec.InterstitialController;
import app.mrec.MediumRectangleFactory;
import app.mrec.MrecController;

import app.orientation.OrientationListener;

import video.playlist.PlaylistApi;

import yw.x_2;

public final class VideoGalleryComponent implements VideoGalleryComponent2 {
    public final ServiceLocator serviceLocator;
    /**
     * Within this class it is read only by getOrientationListener, which requires it to be a
     * ScopedDependencies.
     */
    public final RetryDialogCallback dependencies;
    public iv.e_2<FragmentActivity> activityProvider;
    public iv.e_2<Banner> bannerProvider;
    public iv.e_2<BannerController> bannerControllerProvider;
    public iv.e_2<MediumRectangle> mediumRectangleProvider;
    public iv.e_2<MrecController> mrecControllerProvider;
    public iv.e_2<FelisHttpClient> httpClientProvider;
    public iv.e_2<a0_2> appScopeProvider;
    public iv.e_2<Outfit7Service> playlistApiProvider2;
    public iv.e_2<PlaylistApi> playlistApiProvider;
    public iv.e_2<CommonQueryParamsProvider> queryParamsProvider;
    public iv.e_2<Compliance> complianceProvider;
    public iv.e_2<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;
    public iv.e_2<BillingService> billingServiceProvider;
    public iv.e_2<VideoGalleryRepository> repositoryProvider;
    public iv.e_2<x_2> scopeProvider;
    public iv.e_2<InterstitialInventory> interstitialInventoryProvider;
    public iv.e_2<InterstitialController> interstitialControllerProvider;

    public VideoGalleryComponent(Outfit7ServiceProvider serviceModule, ServiceLocator locator, RetryDialogCallback callback, FragmentActivity activity, InstantiatorWrapper wrapper) {
        this.serviceLocator = locator;
        this.dependencies = callback;
        // One activity provider feeds the banner, medium rectangle and interstitial inventory
        // providers, so it has to be created before all of them.
        iv.d_2 instanceFactory = (iv.d_2) (this.activityProvider = new iv.d_2<>(activity));
        BannerProvider banners = (BannerProvider) (this.bannerProvider = new BannerProvider(instanceFactory));
        // A single shared BillingModule instance goes to the banner, MREC, billing service and
        // interstitial factories.
        BillingModule billingModule = BillingModule.BillingHolder.INSTANCE;
        iv.e_2 bannerFactory = new BannerFactory(banners, billingModule);
        Object marker = iv.b_2.c;
        // wrap factories so that each instance is created only once
        this.bannerControllerProvider = !(bannerFactory instanceof iv.b_2) ? new iv.b_2<>(bannerFactory) : bannerFactory;
        iv.e_2<FragmentActivity> activities = this.activityProvider;
        MediumRectangleProvider rectangles = (MediumRectangleProvider) (this.mediumRectangleProvider = new MediumRectangleProvider(activities));
        iv.e_2 mrecFactory = new MediumRectangleFactory(rectangles, billingModule);
        // Same pattern as the banner: a factory that is already an iv.b_2 is kept as it is, and
        // any other factory is wrapped in one.
        this.mrecControllerProvider = !(mrecFactory instanceof iv.b_2) ? new iv.b_2<>(mrecFactory) : mrecFactory;
        // Each locator-backed provider created from here on calls the locator again on every get
        // and keeps no result of its own.
        FelisHttpClientProvider httpClients = (FelisHttpClientProvider) (this.httpClientProvider = new FelisHttpClientProvider(locator));
        AppScopeProvider appScopes = new AppScopeProvider(locator);
        this.appScopeProvider = appScopes;
        // The Outfit7Service provider and the PlaylistApi provider are both built from the same
        // serviceModule and app scope provider.
        Outfit7ServiceFactory services = (Outfit7ServiceFactory) (this.playlistApiProvider2 = new Outfit7ServiceFactory(serviceModule, appScopes));
        ApiServiceProvider playlistApis = (ApiServiceProvider) (this.playlistApiProvider = new ApiServiceProvider(serviceModule, appScopes));
        QueryParamsProvider queryParams = (QueryParamsProvider) (this.queryParamsProvider = new QueryParamsProvider(locator));
        ComplianceProvider compliances = (ComplianceProvider) (this.complianceProvider = new ComplianceProvider(locator));
        CoroutineScopeProvider dispatchers = (CoroutineScopeProvider) (this.dispatcherProvider = new CoroutineScopeProvider(locator));
        BillingFactory billingServices = (BillingFactory) (this.billingServiceProvider = new BillingFactory(billingModule));
        iv.e_2 repositoryFactory = new ClientFactory(httpClients, services, playlistApis, queryParams, compliances, dispatchers, billingServices);
        // The repository provider is wrapped before it is stored, so repositoryProvider and the
        // interstitial factory below share one provider object.
        if (!(repositoryFactory instanceof iv.b_2)) {
            repositoryFactory = new iv.b_2<>(repositoryFactory);
        }
        this.repositoryProvider = repositoryFactory;
        ServiceProvider scopes = (ServiceProvider) (this.scopeProvider = new ServiceProvider(locator));
        iv.e_2<FragmentActivity> inventoryActivities = this.activityProvider;
        // Reuses the activity provider from the start of the constructor for the interstitial
        // inventory.
        AdProvider adProvider = (AdProvider) (this.interstitialInventoryProvider = new AdProvider(inventoryActivities));
        // The repositoryFactory passed here is the provider stored in repositoryProvider, so the
        // interstitial controller and every view model draw from the same provider.
        iv.e_2 interstitialFactory = new BillingPurchaseFactory(scopes, adProvider, billingModule, repositoryFactory);
        this.interstitialControllerProvider = !(interstitialFactory instanceof iv.b_2) ? new iv.b_2<>(interstitialFactory) : interstitialFactory;
    }

    /**
     * Returns the interstitial controller through the provider set up last in the constructor.
     */
    @Override
    public InterstitialController getSettings() {
        return this.interstitialControllerProvider.get();
    }

    /**
     * Looked up and null-checked on every call; this component never keeps the session.
     */
    @Override
    public Session getSession() {
        Session session = this.serviceLocator.getSession();
        Objects.requireNonNull(session, "Cannot return null from a non-@Nullable component method");
        return session;
    }

    /**
     * Unlike getSession, this hands back the locator's value with no null check.
     */
    @Override
    public EnvironmentInfo getDependencies() {
        return this.serviceLocator.getEnvironmentInfo();
    }

    /**
     * Each call builds a new view model. The connectivity observer is fetched and null-checked
     * each time, while the repository comes from the shared provider.
     */
    @Override
    public PlaylistViewModel2 getPlaylistViewModel() {
        VideoGalleryRepository repository = this.repositoryProvider.get();
        ConnectivityObserver connectivityObserver = this.serviceLocator.getConnectivityObserver();
        Objects.requireNonNull(connectivityObserver, "Cannot return null from a non-@Nullable component method");
        return new PlaylistViewModel2(repository, connectivityObserver);
    }

    /**
     * Cinema fragments get only the tracker, with no banner or MREC.
     */
    @Override
    public void injectCinemaFragment(CinemaFragment fragment) {
        fragment.tracker = VideoGalleryTrackerModule.provideTracker();
    }

    /**
     * Both controllers are read from their constructor-built providers on each injection.
     */
    @Override
    public void injectPlaylistFragment(PlaylistFragment fragment) {
        fragment.banner = this.bannerControllerProvider.get();
        fragment.mrec = this.mrecControllerProvider.get();
    }

    /**
     * The cast throws ClassCastException if the callback given to the constructor is not a
     * ScopedDependencies, and requireNonNull throws if it is null. Only after both checks does
     * TrackerModule return a new ScreenOrientationManager.
     */
    @Override
    public OrientationListener getOrientationListener() {
        Objects.requireNonNull((ScopedDependencies) this.dependencies);
        return TrackerModule.provideOrientationListener();
    }

    /**
     * Built the same way as the playlist view model.
     */
    @Override
    public ShowCaseViewModel getShowCaseViewModel() {
        VideoGalleryRepository repository = this.repositoryProvider.get();
        ConnectivityObserver connectivityObserver = this.serviceLocator.getConnectivityObserver();
        Objects.requireNonNull(connectivityObserver, "Cannot return null from a non-@Nullable component method");
        return new ShowCaseViewModel(repository, connectivityObserver);
    }

    /**
     * Show case fragments get the banner only, with no MREC or tracker.
     */
    @Override
    public void injectShowCaseFragment(ShowCaseFragment fragment) {
        fragment.banner = this.bannerControllerProvider.get();
    }

    @Override
    public PlayerViewModel getPlayerViewModel() {
        VideoGalleryRepository repository = this.repositoryProvider.get();
        ConnectivityObserver connectivityObserver = this.serviceLocator.getConnectivityObserver();
        Objects.requireNonNull(connectivityObserver, "Cannot return null from a non-@Nullable component method");
        return new PlayerViewModel(repository, connectivityObserver);
    }

    /**
     * The tracker is fetched from VideoGalleryTrackerModule on every call and is never held here.
     */
    @Override
    public VideoGalleryTracker getTracker() {
        return VideoGalleryTrackerModule.provideTracker();
    }

    /**
     * Player fragments get the most fields: banner, MREC, tracker and main dispatcher. The
     * dispatcher is null-checked before it is assigned.
     */
    @Override
    public void injectPlayerFragment(PlayerFragment fragment) {
        fragment.banner = this.bannerControllerProvider.get();
        fragment.mrec = this.mrecControllerProvider.get();
        fragment.tracker = VideoGalleryTrackerModule.provideTracker();
        kotlinx.coroutines.CoroutineDispatcher mainDispatcher = this.serviceLocator.getMainDispatcher();
        Objects.requireNonNull(mainDispatcher, "Cannot return null from a non-@Nullable component method");
        // The field named mainDispatcher is given the locator's main dispatcher.
        fragment.mainDispatcher = mainDispatcher;
    }

    @Override
    public CinemaViewModel getCinemaViewModel() {
        VideoGalleryRepository repository = this.repositoryProvider.get();
        ConnectivityObserver connectivityObserver = this.serviceLocator.getConnectivityObserver();
        Objects.requireNonNull(connectivityObserver, "Cannot return null from a non-@Nullable component method");
        return new CinemaViewModel(repository, connectivityObserver);
    }

    /**
     * Reads the client through AppComponent's felisHttpClient provider, so the locator passed in
     * must be an AppComponent or get throws ClassCastException.
     */
    public static final class FelisHttpClientProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public FelisHttpClientProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            FelisHttpClient client = ((AppComponent) this.holder).felisHttpClient.get();
            Objects.requireNonNull(client, "Cannot return null from a non-@Nullable component method");
            return client;
        }
    }

    /**
     * This provider and the locator-backed providers below it share one shape: call the locator,
     * reject null, and return the value.
     */
    public static final class AppScopeProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public AppScopeProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            a0_2 appScope = this.holder.getAppScope();
            Objects.requireNonNull(appScope, "Cannot return null from a non-@Nullable component method");
            return appScope;
        }
    }

    public static final class QueryParamsProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public QueryParamsProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            CommonQueryParamsProvider commonQueryParams = this.holder.getCommonQueryParams();
            Objects.requireNonNull(commonQueryParams, "Cannot return null from a non-@Nullable component method");
            return commonQueryParams;
        }
    }

    public static final class ComplianceProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public ComplianceProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            Compliance compliance = this.holder.getCompliance();
            Objects.requireNonNull(compliance, "Cannot return null from a non-@Nullable component method");
            return compliance;
        }
    }

    /**
     * Hands out the locator's main dispatcher, not a scope, and that dispatcher is what
     * ClientFactory receives.
     */
    public static final class CoroutineScopeProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public CoroutineScopeProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            kotlinx.coroutines.CoroutineDispatcher dispatcher = this.holder.getMainDispatcher();
            Objects.requireNonNull(dispatcher, "Cannot return null from a non-@Nullable component method");
            return dispatcher;
        }
    }

    /**
     * On each get it calls UnconfinedScopeFactory.createScope with the app component's lifecycle
     * owner, so the locator must be an AppComponent.
     */
    public static final class ServiceProvider implements iv.e_2 {
        public final ServiceLocator holder;

        public ServiceProvider(ServiceLocator locator) {
            this.holder = locator;
        }

        @Override
        public Object get() {
            return UnconfinedScopeFactory.createScope(((AppComponent) this.holder).getLifecycleOwner.get());
        }
    }
}
