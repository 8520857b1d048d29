/*
 * Assembles, for one FragmentActivity, the objects the video gallery screens need and hands them
 * out through the VideoGalleryComponent2 methods. The constructor wires up the provider objects
 * once. The ad controller factories are built on a shared ActivityRef and the single
 * BillingProvider, and a repository factory is fed by small nested providers that each read one
 * dependency from the ServiceLocator. The getters build a fresh view model around the repository
 * and the connectivity observer on each call. The inject methods write banner, mrec, tracker and
 * dispatcher fields straight into fragments, and trackers come from FelisVideoGallery.holder
 * rather than from the ServiceLocator.
 */
package ads.providers;

import androidx.fragment.app.FragmentActivity;

import app.checks.NullChecks;
import app.AppComponent;
import app.component.FelisComponent;
import app.component.ServiceLocator;
import app.media.util.AdRequestBuilder;
import app.util.MiscUtils;
import app.videogallery.VideoGalleryRepository;
import app.videogallery.VideoGalleryRepositoryFactory;
import app.videogallery4.VideoGalleryDependencies;
import videogallery.core.FelisVideoGallery;

import app.ads.EnvironmentInfo;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaViewModel;
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel;
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistViewModel;
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment;
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel;

import app.inject.ActivityRef;
import app.inject.ProviderUtils;

import javax.inject.Provider;

import io.AdsFactory;
import io.BannerController;
import io.BannerControllerFactory;
import io.InterstitialController;
import io.InterstitialControllerFactory;
import io.MrecController;
import io.MrecControllerFactory;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;

import retrofit2.Retrofit;

import app.orientation.OrientationListener;
import app.orientation.ScreenOrientationManager;

public final class VideoGalleryComponent implements VideoGalleryComponent2 {

    /**
     * Supplies the BannerController, which injectPlaylist, injectShowCase and injectPlayer all
     * read from this same field.
     */
    public final Provider<BannerController> playlistProvider;
    /**
     * Supplies the MrecController; only the playlist and player fragments receive one.
     */
    public final Provider<MrecController> fragmentInjector;
    /**
     * Supplies the VideoGalleryRepository that all four view-model getters use and that the
     * interstitial factory also receives.
     */
    public final Provider<VideoGalleryRepository> showcaseProvider;
    public final Provider<InterstitialController> interstitialProvider;
    /**
     * Source of the session, connectivity observer, environment info and main dispatcher handed
     * out below, and of the values the nested providers read.
     */
    public final ServiceLocator appComponent;
    public final ActivityRef activityScope;


    /**
     * The constructor only creates provider objects and never calls a get method itself.
     */
    public VideoGalleryComponent(AdRequestBuilder adRequestBuilder, ServiceLocator appComponent, MiscUtils miscUtils, FragmentActivity activity) {
        this.appComponent = appComponent;

        // One ActivityRef is reused by the banner, mrec, interstitial and ads-facade providers, so
        // all of them see the same activity.
        ActivityRef ref = ActivityRef.of(activity);
        this.activityScope = ref;


        BannerProvider bannerProvider = new BannerProvider(ref);
        this.playlistProvider = ProviderUtils.cached(new BannerControllerFactory(bannerProvider, BillingProvider.SingletonHolder.INSTANCE));
        MediumRectangleProvider mediumRectangleProvider = new MediumRectangleProvider(ref);
        this.fragmentInjector = ProviderUtils.cached(new MrecControllerFactory(mediumRectangleProvider, BillingProvider.SingletonHolder.INSTANCE));
        ClientProvider clientProvider = new ClientProvider(appComponent);
        // One ServiceLocatorProvider feeds both service providers, so both services are created
        // from the Retrofit returned by getSettings.
        ServiceLocatorProvider serviceLocatorProvider = new ServiceLocatorProvider(appComponent);
        Outfit7ServiceProvider outfit7ServiceProvider = new Outfit7ServiceProvider(adRequestBuilder, serviceLocatorProvider);
        LocalBridgeProvider localBridgeProvider = new LocalBridgeProvider(adRequestBuilder, serviceLocatorProvider);
        QueryParamsProvider queryParamsProvider = new QueryParamsProvider(appComponent);
        ComplianceProvider complianceProvider = new ComplianceProvider(appComponent);
        CoroutineScopeProvider coroutineScopeProvider = new CoroutineScopeProvider(appComponent);
        AdsFactory adsFactory = new AdsFactory();
        // The factory receives the providers themselves rather than their values, so no
        // ServiceLocator value is read at this point.
        this.showcaseProvider = ProviderUtils.cached(
                new VideoGalleryRepositoryFactory(
                        clientProvider,
                        outfit7ServiceProvider,
                        localBridgeProvider,
                        queryParamsProvider,
                        complianceProvider,
                        coroutineScopeProvider,
                        adsFactory
                )
        );
        MainDispatcherProvider mainDispatcherProvider = new MainDispatcherProvider(appComponent);
        InterstitialProvider interstitial = new InterstitialProvider(ref);
        AdsFacadeProvider adsFacade = new AdsFacadeProvider(ref);
        // This must come after showcaseProvider is assigned, because the interstitial factory
        // takes this.showcaseProvider and an earlier call would pass null.
        this.interstitialProvider = ProviderUtils.cached(new InterstitialControllerFactory(mainDispatcherProvider, interstitial, adsFacade, BillingProvider.SingletonHolder.INSTANCE, this.showcaseProvider));
    }


    @Override
    public final EnvironmentInfo getNavigator() {
        // Returns the ServiceLocator's EnvironmentInfo unchanged.
        return this.appComponent.getEnvironmentInfo();
    }

    @Override
    public final PlaylistViewModel getPlaylistFactory() {
        // Each call builds a new PlaylistViewModel from the repository provider and the
        // ServiceLocator's connectivity observer.
        VideoGalleryRepository repository = this.showcaseProvider.get();
        ConnectivityObserver observer = this.appComponent.getConnectivityObserver();
        NullChecks.checkFromComponent(observer);
        return new PlaylistViewModel(repository, observer);
    }

    @Override
    public final void injectCinema(CinemaFragment fragment) {
        // The holder's value must be a VideoGalleryDependencies, or this cast throws
        // ClassCastException; the cinema fragment receives only the tracker.
        VideoGalleryTracker tracker = ((VideoGalleryDependencies) FelisVideoGallery.holder.getValue()).getTracker();
        NullChecks.checkFromProvides(tracker);
        fragment.tracker = tracker;
    }

    @Override
    public final void injectPlaylist(PlaylistFragment fragment) {
        // Both controllers are taken from their providers at injection time, so the fragment keeps
        // whatever instance each provider returns then.
        fragment.banner = this.playlistProvider.get();
        fragment.mrec = this.fragmentInjector.get();
    }

    @Override
    public final OrientationListener getPlaylistRepository() {
        // Returns a new ScreenOrientationManager on each call, built without any value from this
        // component.
        return new ScreenOrientationManager();
    }

    @Override
    public final ShowCaseViewModel getShowCaseFactory() {
        // Follows the same recipe as the playlist model, but builds a ShowCaseViewModel.
        VideoGalleryRepository repository = this.showcaseProvider.get();
        ConnectivityObserver observer = this.appComponent.getConnectivityObserver();
        NullChecks.checkFromComponent(observer);
        return new ShowCaseViewModel(repository, observer);
    }

    @Override
    public final void injectShowCase(ShowCaseFragment fragment) {
        // Showcase fragments get a banner only, with no mrec or tracker.
        fragment.banner = this.playlistProvider.get();
    }

    @Override
    public final InterstitialController getInterstitial() {
        // Delegates to the provider that the constructor built with the repository provider.
        return this.interstitialProvider.get();
    }

    @Override
    public final Session getSession() {
        Session session = this.appComponent.getSession();
        NullChecks.checkFromComponent(session);
        return session;
    }

    @Override
    public final PlayerViewModel getPlayerFactory() {
        // Follows the same recipe as the other view-model getters, but builds a PlayerViewModel.
        VideoGalleryRepository repository = this.showcaseProvider.get();
        ConnectivityObserver observer = this.appComponent.getConnectivityObserver();
        NullChecks.checkFromComponent(observer);
        return new PlayerViewModel(repository, observer);
    }

    @Override
    public final VideoGalleryTracker getVideoGalleryTracker() {
        // Uses the same holder lookup and cast as injectCinema and injectPlayer.
        VideoGalleryTracker tracker = ((VideoGalleryDependencies) FelisVideoGallery.holder.getValue()).getTracker();
        NullChecks.checkFromProvides(tracker);
        return tracker;
    }

    @Override
    public final void injectPlayer(PlayerFragment fragment) {
        // Player fragments receive all four fields: banner, mrec, tracker and main dispatcher.
        fragment.banner = this.playlistProvider.get();
        fragment.mrec = this.fragmentInjector.get();
        VideoGalleryTracker tracker = ((VideoGalleryDependencies) FelisVideoGallery.holder.getValue()).getTracker();
        NullChecks.checkFromProvides(tracker);
        fragment.tracker = tracker;
        // The fragment's mainDispatcher is the hub's main dispatcher.
        CoroutineDispatcher dispatcher = this.appComponent.getMainDispatcher();
        NullChecks.checkFromComponent(dispatcher);
        fragment.mainDispatcher = dispatcher;
    }

    @Override
    public final CinemaViewModel getCinemaFactory() {
        // Follows the same recipe again, but builds a CinemaViewModel.
        VideoGalleryRepository repository = this.showcaseProvider.get();
        ConnectivityObserver observer = this.appComponent.getConnectivityObserver();
        NullChecks.checkFromComponent(observer);
        return new CinemaViewModel(repository, observer);
    }


    /**
     * Supplies the HTTP client input of the repository factory, reading it afresh on each get.
     */
    public static final class ClientProvider implements Provider {
        public final ServiceLocator appComponent;

        public ClientProvider(ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            // The hub hands out no HTTP client; the app graph it was built from does.
            FelisHttpClient client = AppComponent.get().felisHttpClient.get();
            NullChecks.checkFromComponent(client);
            return client;
        }
    }

    /**
     * Returns the Retrofit instance from getSettings, which both service providers cast before
     * calling create on it.
     */
    public static final class ServiceLocatorProvider implements Provider {

        public final ServiceLocator appComponent;

        public ServiceLocatorProvider(ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            Retrofit service = this.appComponent.getSettings();
            NullChecks.checkFromComponent(service);
            return service;
        }
    }


    /**
     * Requires the ServiceLocator to be a FelisComponent, otherwise get throws ClassCastException;
     * each call reads the current value of its query-params provider.
     */
    public static final class QueryParamsProvider implements Provider {
        public final ServiceLocator appComponent;

        public QueryParamsProvider(ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            CommonQueryParamsProvider provider = ((FelisComponent) this.appComponent).getQueryParamsProvider().get();
            NullChecks.checkFromComponent(provider);
            return provider;
        }
    }

    /**
     * Returns the ServiceLocator's Compliance for the repository factory.
     */
    public static final class ComplianceProvider implements Provider {

        public final ServiceLocator appComponent;

        public ComplianceProvider(ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            Compliance compliance = this.appComponent.getCompliance();
            NullChecks.checkFromComponent(compliance);
            return compliance;
        }
    }

    /**
     * Returns the CoroutineDispatcher from getIoScope, not a CoroutineScope, and the repository
     * factory receives this value.
     */
    public static final class CoroutineScopeProvider implements Provider {

        public final ServiceLocator appComponent;

        public CoroutineScopeProvider(ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            CoroutineDispatcher dispatcher = this.appComponent.getIoScope();
            NullChecks.checkFromComponent(dispatcher);
            return dispatcher;
        }
    }

    /**
     * Feeds the interstitial factory and wraps the current fallback-dispatcher value rather than
     * the main dispatcher.
     */
    public static final class MainDispatcherProvider implements Provider {

        public final ServiceLocator appComponent;

        public MainDispatcherProvider(ServiceLocator appComponent) {

            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            // Each get creates a new CoroutineScope, so callers never share one; kotlinx adds a
            // Job when the context has none.
            return CoroutineScopeKt.CoroutineScope((CoroutineContext) this.appComponent.getFallbackDispatcher().get());
        }
    }
}
