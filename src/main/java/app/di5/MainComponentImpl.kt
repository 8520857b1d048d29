/*
 * Builds the object graph for the main activity. The constructor arguments are wrapped as
 * ActivityRef values, and Provider2 instances, most wrapped by ProviderUtils.cached, are chained
 * in field initializers, so later providers take earlier ones as arguments. inject pulls each
 * binding from these providers and assigns it onto a MainActivity. It also builds some values
 * directly and loads widget and lifecycle-handler implementations. The getters expose the same
 * values under MainActivity's names without assigning anything. uiController and mainScreen
 * assemble fresh objects on every read from the activity and the ServiceLocator component.
 */
package app.di5

import android.content.Context
import android.content.SharedPreferences
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import ads2.InventoryProvider
import ads6.InterstitialAdFactory
import app.ads.AdsView
import ads4.AdsViewFactory
import zenvario.FelisZenvaRio
import app.banner.navigation.NavigationBannerController
import app.billing.BillingProvider
import app.callbacks3.IxbeNiaBindingProvider
import app.checks.NullChecks
import app.compliance.ComplianceBindingProvider
import app.component.ComponentSupplier
import app.component.FelisComponent
import app.component.ServiceLocator
import app.context2.ContextSupplier
import app.countrymanager.SessionProvider
import app.ixbevan.ViewFactory
import garriza.GarriZaRepository
import garriza.GarriZaRequestImpl
import app.garriza.PermissionStatusReader
import app.factories.BidContextFactory
import app.factories.SelsaNixBridge
import app.factories.SelsaNixManagerFactory
import app.filemanager.ShareControllerProvider
import app.fragment.PluginRegistry
import app.fullscreen.ImmersiveController
import handlers.LifecycleHandler
import app.inject.ActivityRef
import app.inject.ContextProvider
import app.inject.ProviderUtils
import app.inject.Provider2
import app.largescreen.LargeScreenActivityHandler
import app.lifecycle.ScreenMetadataTracker
import app.loading.Loader
import app.login.ui.LoginScreenProvider
import app.messaging.EngineMessenger
import app.messaging.EngineMessengerProvider
import navigation.navigation
import app.notifications.NotificationProvider
import obstructions2.DisplayObstructions
import obstructions2.ObstructionsProvider
import lornetia.AuthFlow
import lornetia.LorneTiaAds
import app.talkback.TalkbackBindingProvider
import ads.admob.TaskDispatcher
import app.ads.supply.ReferenceSupplier
import app.ads.supply.UserAuthPrefsProvider
import app.userstate3.UserStateFactory
import app.usersupport.UserSupportProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util4.DeviceUtils
import app.util4.RegionUtils
import lifecycle.ContextReleasable as Widget
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.ixbenia.IxbeNiaBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.notifications.NotificationsBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.MainActivity
import state.ActivityStateListener
import com.ixtenix.felis.authentication.AuthenticationHolder
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.ixbenia.IxbeNiaView
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * create passes one MainActivity for all four parameters. context and lifecycleOwner are plain
 * constructor parameters, so only the field initializers can read them. engineBinding and activity
 * stay as properties for inject, uiController and mainScreen.
 */
class MainComponentImpl(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    val engineBinding: EngineBinding,
    val activity: FragmentActivity
) : MainComponent {

    /**
     * Consumers read instance and cast it, as EngineServiceProvider and EngineViewProvider do, so
     * a wrong object throws ClassCastException at the first get rather than here.
     */
    val engineBindingProvider: ActivityRef = ActivityRef.of(engineBinding)
    val lifecycleOwnerProvider: ActivityRef = ActivityRef.of(lifecycleOwner)
    /**
     * Many providers below take this messenger provider. Kotlin property initializers run in
     * declaration order, and Kotlin rejects reading a property before its initializer, so it must
     * stay above all of them.
     */
    val engineMessengerProvider: ContextProvider<EngineMessenger> =
        ProviderUtils.cached(EngineMessengerProvider(engineBindingProvider, lifecycleOwnerProvider))
    /**
     * There are two activity handles. This raw ActivityRef goes to most providers, which cast
     * instance themselves. activityProvider casts to FragmentActivity on each get and is handed to
     * BillingProvider, IxbeNiaBindingProvider, BannerViewProvider and ComplianceBindingProvider.
     */
    val activityRefProvider: ActivityRef = ActivityRef.of(activity)
    val activityProvider = ActivityProvider(activityRefProvider)
    /**
     * run makes the new ActivityLifecycleProvider the receiver, so this inside the block is that
     * provider. It becomes BillingProvider's first argument and is not kept in a field.
     */
    val billingBindingProvider: ContextProvider<BillingBinding> =
        ActivityLifecycleProvider(activityRefProvider).run {
            ProviderUtils.cached(BillingProvider(this, activityProvider, engineMessengerProvider))
        }
    /**
     * ActivityScopedProvider calls AdsViewFactory.create on each of its own gets. This wrapped
     * provider is passed to the IxbeNia, SelsaNix, bid-context, ViewFactory and inventory
     * providers, and feeds promoController in inject.
     */
    val adsViewProvider: ContextProvider<AdsView> =
        ProviderUtils.cached(ActivityScopedProvider(activityRefProvider))
    val ixbeNiaProvider: ContextProvider<IxbeNiaView?> =
        ProviderUtils.cached(IxbeNiaProvider(activityRefProvider))
    /**
     * The cast to Provider2<IxbeNiaBinding> is unchecked at runtime because of generic erasure. A
     * wrong element type would only surface where the value is used.
     */
    val ixbeNiaBindingProvider: ContextProvider<IxbeNiaBinding> =
        ProviderUtils.cached(
            IxbeNiaBindingProvider(
                activityProvider,
                engineMessengerProvider,
                billingBindingProvider,
                adsViewProvider,
                ixbeNiaProvider,
            ) as Provider2<IxbeNiaBinding>
        )

    /**
     * Yields the RelativeLayout from BannerViewProvider. inject also assigns this value to
     * rootLayout.
     */
    val obstructionsProvider: ContextProvider<RelativeLayout> =
        ProviderUtils.cached(BannerViewProvider(activityProvider))

    /**
     * The parameter named activityProvider receives the raw ActivityRef here, not the
     * ActivityProvider field, and EngineViewProvider casts its instance itself.
     */
    val engineViewProvider: ContextProvider<InterstitialAdFactory> =
        ProviderUtils.cached(
            EngineViewProvider(
                activityProvider = activityRefProvider,
                engineBindingProvider = engineBindingProvider,
            )
        )

    /**
     * Every initializer that reads contextProvider sits below it: EngineServiceProvider,
     * InventoryProvider and ContextSupplier. Moving it under them would fail to compile.
     */
    val contextProvider: ActivityRef = ActivityRef.of(context)

    /**
     * The SelsaNix bridge is built from the activity, messenger, engine binding and ads view. It
     * is the input of selsaNixProvider below, so the two must keep this order.
     */
    val appStateTracker : ContextProvider<SelsaNixBridge> =
        ProviderUtils.cached(
            SelsaNixManagerFactory(
                activityRefProvider,
                engineMessengerProvider,
                engineBindingProvider,
                adsViewProvider,
            ) as Provider2<SelsaNixBridge>
        )
    /**
     * BidContextFactory turns the messenger, ads view and SelsaNix bridge into the SelsaNix
     * binding that InventoryProvider receives.
     */
    val selsaNixProvider: ContextProvider<InventoryBinding.SelsaNixBinding> =
        ProviderUtils.cached(
            BidContextFactory(
                engineMessengerProvider,
                adsViewProvider,
                appStateTracker,
            ) as Provider2<InventoryBinding.SelsaNixBinding>
        )
    /**
     * ViewFactory takes obstructionsProvider, so the banner RelativeLayout reaches the IxbeVan
     * binding, InventoryProvider and, in inject, the activity's bannerHostContainer.
     */
    val ixbeVanProvider: ContextProvider<InventoryBinding.IxbeVanBinding> =
        ProviderUtils.cached(
            ViewFactory(
                obstructionsProvider,
                engineMessengerProvider,
                adsViewProvider,
            ) as Provider2<InventoryBinding.IxbeVanBinding>
        )

    /**
     * Unlike lifecycleOwnerProvider, which wraps the constructor's lifecycleOwner, this reads
     * activity.lifecycleScope on each get and is not wrapped in ProviderUtils.cached. The
     * loading-screen, login-screen and session providers all receive this one object.
     */
    val lifecycleProvider = LifecycleOwnerProvider(activityRefProvider)

    /**
     * LoadingScreenProvider and ActivityPluginProvider are constructed inline without
     * ProviderUtils.cached. Each get on EngineServiceProvider therefore runs their loading and
     * plugin creation again; only the outer provider is wrapped.
     */
    val loadingScreenBindingProvider: ContextProvider<LoadingScreenBinding> =
        ProviderUtils.cached(
            EngineServiceProvider(
                engineBindingProvider,
                engineMessengerProvider,
                contextProvider,
                LoadingScreenProvider(activityRefProvider),
                ActivityPluginProvider(activityRefProvider),
                lifecycleProvider,
            )
        )
    /**
     * InventoryProvider takes more providers than any other binding here, so it is declared after
     * all of them. Its last argument, an inline ActivityServiceProvider, builds a FoldStatePlugin
     * the same way ServiceWrapperProvider does for largeScreenHandlerProvider.
     */
    val inventoryBindingProvider: ContextProvider<InventoryBinding> =
        ProviderUtils.cached(
            InventoryProvider(
                activityRefProvider,
                adsViewProvider,
                obstructionsProvider,
                engineMessengerProvider,
                engineViewProvider,
                contextProvider,
                selsaNixProvider,
                ixbeVanProvider,
                loadingScreenBindingProvider,
                ActivityServiceProvider(activityRefProvider),
            )
        )
    /**
     * Compliance receives lifecycleOwnerProvider, the ActivityRef of the constructor's
     * lifecycleOwner, rather than lifecycleProvider's lifecycleScope.
     */
    val compliantProvider: ContextProvider<ComplianceBinding> =
        ProviderUtils.cached(ComplianceBindingProvider(activityProvider, lifecycleOwnerProvider, engineMessengerProvider) as Provider2<ComplianceBinding>)
    /**
     * This provider and the game-center one below take only the raw activity ref and the messenger
     * provider.
     */
    val authenticationBindingProvider: ContextProvider<AuthenticationBinding> =
        ProviderUtils.cached(AuthenticatedActivityProvider(activityRefProvider, engineMessengerProvider))
    val gameCenterBindingProvider: ContextProvider<GameCenterBinding> =
        ProviderUtils.cached(GameCenterProvider(activityRefProvider, engineMessengerProvider))
    /**
     * The ShareManagerProvider built here serves only this file-manager binding. inject and the
     * shareManager getter call ShareManagerProvider.createShareManager directly instead.
     */
    val fileManagerBindingProvider: ContextProvider<FileManagerBinding> =
        ProviderUtils.cached(
            ShareControllerProvider(
                FileAccessProvider(activityRefProvider),
                ShareManagerProvider(activityRefProvider),
                engineMessengerProvider,
            )
        )
    /**
     * The type is inferred from ProviderUtils.cached over ActivityServiceLoader.
     * talkbackBindingProvider on the next field consumes it, so it must be declared first.
     */
    val talkbackServiceProvider =
        ProviderUtils.cached(ActivityServiceLoader(activityRefProvider))
    val talkbackBindingProvider: ContextProvider<TalkbackBinding> =
        ProviderUtils.cached(TalkbackBindingProvider(talkbackServiceProvider))
    /**
     * MessengerPermissionsProvider adds a JSON codec singleton and a requester built over the
     * activity's lifecycleScope.
     */
    val permissionsBindingProvider: ContextProvider<PermissionsBinding> =
        ProviderUtils.cached(MessengerPermissionsProvider(activityRefProvider, engineMessengerProvider))
    /**
     * This binding comes from LoginScreenProvider over ActivityObstructionsProvider. The
     * uiController getter bypasses it and calls ObstructionsProvider.forActivity directly.
     */
    val displayObstructionsBindingProvider: ContextProvider<DisplayObstructionsBinding> =
        ProviderUtils.cached(
            LoginScreenProvider(
                ActivityObstructionsProvider(activityRefProvider),
                engineMessengerProvider,
                activityRefProvider,
                lifecycleProvider,
            ) as Provider2<DisplayObstructionsBinding>
        )
    val notificationBindingProvider: ContextProvider<NotificationsBinding> =
        ProviderUtils.cached(NotificationProvider(activityRefProvider))
    /**
     * SessionProvider receives lifecycleProvider, the uncached LifecycleOwnerProvider.
     */
    val countryManagerBindingProvider: ContextProvider<CountryManagerBinding> =
        ProviderUtils.cached(SessionProvider(lifecycleProvider) as Provider2<CountryManagerBinding>)
    val userSupportBindingProvider: ContextProvider<UserSupportBinding> =
        ProviderUtils.cached(
            UserSupportProvider(
                engineMessengerProvider,
                UserSupportBridgeProvider(activityRefProvider),
            )
        )
    val userStateBindingProvider: ContextProvider<UserStateBinding> =
        ProviderUtils.cached(UserStateFactory(ActivityBridgeProvider(activityRefProvider)))
    /**
     * ContextSupplier receives the ref of the constructor's context parameter, not the activity
     * ref.
     */
    val changeableIconBindingProvider: ContextProvider<ChangeableIconBinding> =
        ProviderUtils.cached(ContextSupplier(contextProvider) as Provider2<ChangeableIconBinding>)
    /**
     * Internal, like immersiveMode and largeScreenHandler below, so it is visible only within the
     * module.
     */
    internal val largeScreenHandlerProvider: ContextProvider<LargeScreenActivityHandler> =
        ProviderUtils.cached(ServiceWrapperProvider(activityRefProvider))

    // What MainActivity reads from its graph: the values inject assigns, under MainActivity's
    // names (bannerHostContainer is inject's rootLayout, appStateTrackingHandler its
    // appStateMetadataTracker, ixbeNiaPlugin its ixbeNiaBinding).
    val engineMessenger get() = engineMessengerProvider.get()
    /**
     * Each getter calls its provider or factory on every read and assigns nothing. Reading one
     * does not change the fields inject sets on MainActivity.
     */
    val ixbeNiaPlugin get() = ixbeNiaBindingProvider.get()
    val inventoryBinding get() = inventoryBindingProvider.get()
    /**
     * also runs NullChecks.checkFromProvides on the tracker and still returns the tracker itself,
     * matching inject.
     */
    val analytics get() = ServiceLocator.instance.eventTracker.also { NullChecks.checkFromProvides(it) }
    val complianceBinding get() = compliantProvider.get()
    /**
     * Returns the BillingRegistry object itself; no provider is involved.
     */
    val billing get() = BillingRegistry
    val billingBinding get() = billingBindingProvider.get()
    /**
     * Same lookup as inject: the ServiceLocator component cast to FelisComponent, then a get on
     * its alertManager provider.
     */
    val appStateTrackingHandler
        get() = ServiceLocator.get<FelisComponent>().alertManager.get()
            .also { NullChecks.checkFromProvides(it) }
    val authenticationBinding get() = authenticationBindingProvider.get()
    val gameCenterBinding get() = gameCenterBindingProvider.get()
    val bannerHostContainer get() = obstructionsProvider.get()
    /**
     * navigation is read from the host activity on each access.
     */
    val navigation get() = activity.navigation.also { NullChecks.checkFromProvides(it) }
    /**
     * Builds a new share manager on each read.
     */
    val shareManager get() = ShareManagerProvider.createShareManager(activity)
    val loadingScreenBinding get() = loadingScreenBindingProvider.get()
    val fileManagerBinding get() = fileManagerBindingProvider.get()
    val talkbackBinding get() = talkbackBindingProvider.get()
    val permissionsBinding get() = permissionsBindingProvider.get()
    val displayObstructionsBinding get() = displayObstructionsBindingProvider.get()
    val notificationBinding get() = notificationBindingProvider.get()
    val countryManagerBinding get() = countryManagerBindingProvider.get()
    val userSupportBinding get() = userSupportBindingProvider.get()
    val userStateBinding get() = userStateBindingProvider.get()
    val changeableIconBinding get() = changeableIconBindingProvider.get()
    /**
     * A new ImmersiveController is built on each read, and none is kept.
     */
    internal val immersiveMode get() = ImmersiveController(activity)
    internal val largeScreenHandler get() = largeScreenHandlerProvider.get()
    /**
     * Builds a new tracker on each read from the same three inputs inject uses.
     */
    val screenMetadataTracker
        get() = ScreenMetadataTracker(
            ServiceLocator.instance.environmentInfo,
            activity.lifecycleScope,
            ServiceLocator.instance.ioScope.also { NullChecks.checkFromProvides(it) },
        )
    /**
     * Each read creates a new ActivityPluginProvider, so it also creates a new TaskDispatcher and
     * calls PluginRegistry.makePlugin again.
     */
    val fragmentPlugin get() = ActivityPluginProvider(activityRefProvider).get()
    val connectivityObserver
        get() = ServiceLocator.instance.connectivityObserver.also { NullChecks.checkFromProvides(it) }

    /**
     * No lifecycle handler or activity state listener is bundled (inject's loader runs over an
     * empty list), so both are null.
     */
    val lifecycleHandler: LifecycleHandler? get() = null
    val activityStateListener: ActivityStateListener? get() = null

    /**
     * Assigns the graph onto the activity in a fixed order. If any step throws part way, the
     * fields assigned before it stay set and the rest keep their previous values.
     */
    override fun inject(activity: MainActivity) {
        activity.engineMessenger = engineMessengerProvider.get()
        activity.ixbeNiaBinding = ixbeNiaBindingProvider.get()
        // promoController gets the AdsView from the provider shared with the ad-related bindings
        // above.
        activity.promoController = adsViewProvider.get()
        activity.inventoryBinding = inventoryBindingProvider.get()
        val analytics = ServiceLocator.instance.eventTracker
        NullChecks.checkFromProvides(analytics)
        activity.analytics = analytics
        activity.complianceBinding = compliantProvider.get()
        activity.billing = BillingRegistry
        activity.billingBinding = billingBindingProvider.get()
        // Throws ClassCastException if the registry component is not a FelisComponent.
        val alertManager = ServiceLocator.get<FelisComponent>().alertManager.get()
        // The alert manager is stored under the name appStateMetadataTracker.
        NullChecks.checkFromProvides(alertManager)
        activity.appStateMetadataTracker = alertManager
        activity.authenticationBinding = authenticationBindingProvider.get()
        activity.gameCenterBinding = gameCenterBindingProvider.get()
        activity.bannerHostContainer = obstructionsProvider.get()
        // hostActivity is this component's FragmentActivity; the parameter activity is the
        // MainActivity being filled. create passes the same object for both.
        val hostActivity = this.activity
        val navigation = hostActivity.navigation
        // navigation is checked before it is stored and before observeVisibility is called on it
        // below.
        NullChecks.checkFromProvides(navigation)
        activity.navigation = navigation
        // Queried again here to pass it, together with the engine binding, into the controller,
        // which hides the banner while native navigation is shown.
        val inventoryBinding = inventoryBindingProvider.get()
        // The controller gets the engine binding property and the inventory binding just fetched.
        // This runs after inventoryBinding was already assigned to the activity above.
        navigation.observeVisibility(hostActivity, NavigationBannerController(engineBinding, inventoryBinding))
        // Built directly, not through the ShareManagerProvider inside fileManagerBindingProvider.
        activity.shareManager = ShareManagerProvider.createShareManager(hostActivity)
        activity.loadingScreenBinding = loadingScreenBindingProvider.get()
        activity.fileManagerBinding = fileManagerBindingProvider.get()
        activity.talkbackBinding = talkbackBindingProvider.get()
        activity.permissionsBinding = permissionsBindingProvider.get()
        activity.displayObstructionsBinding = displayObstructionsBindingProvider.get()
        activity.notificationBinding = notificationBindingProvider.get()
        activity.countryManagerBinding = countryManagerBindingProvider.get()
        activity._userSupportBinding = userSupportBindingProvider.get()
        activity.userStateBinding = userStateBindingProvider.get()
        activity.changeableIconBinding = changeableIconBindingProvider.get()
        activity.immersiveMode = ImmersiveController(hostActivity)
        activity.largeScreenHandler = largeScreenHandlerProvider.get()
        // environmentInfo and lifecycleScope are passed on unchecked; only ioScope goes through
        // NullChecks below.
        val timedEnvironmentInfo = ServiceLocator.instance.environmentInfo
        val activityScope = hostActivity.lifecycleScope
        val ioDispatcher = ServiceLocator.instance.ioScope
        NullChecks.checkFromProvides(ioDispatcher)
        activity.screenMetadataTracker = ScreenMetadataTracker(
            timedEnvironmentInfo,
            activityScope,
            ioDispatcher,
        )

        // Loads every bundled widget implementation.
        val widgetIterator = try {
            // The array is empty, so the iterator has no elements and the loop body never runs.
            // activity.widgets therefore receives an empty ArrayList.
            Arrays.asList(*arrayOf<Widget>()).iterator()
        } catch (e: Throwable) {
            val message = e.message
            throw ServiceConfigurationError(message, e)
        }
        val widgets = ArrayList<Any?>()
        while (widgetIterator.hasNext()) {
            // Each element is cast to Loader and loaded with the host activity before it is
            // collected. An element that is not a Loader throws ClassCastException.
            val widget = widgetIterator.next() as Loader<FragmentActivity>
            widget.load(hostActivity)
            widgets.add(widget)
        }
        // The unchecked cast only retypes the list; elements are not checked against Widget here.
        activity.widgets = widgets as ArrayList<Widget>

        // Loads the bundled lifecycle handler; at most one is expected.
        val handlerIterator = try {
            // This array is empty as well, so handlers stays empty and the size check below does
            // not throw.
            Arrays.asList(*arrayOf<LifecycleHandler>()).iterator()
        } catch (e: Throwable) {
            val message = e.message
            throw ServiceConfigurationError(message, e)
        }
        val handlers = ArrayList<Any?>()
        while (handlerIterator.hasNext()) {
            val handler = handlerIterator.next() as Loader<FragmentActivity>
            handler.load(hostActivity)
            handlers.add(handler)
        }
        // Checked only after every candidate has been loaded, so with two or more entries all of
        // them would have run load before the exception.
        if (handlers.size > 1) {
            val message = "Multiple implementations available when expecting only one for: '${LifecycleHandler::class.java.name}'"
            throw IllegalStateException(message)
        }
        // firstOrNull on the empty list yields null, which is stored as the activity's lifecycle
        // handler.
        activity.lifecycleHandler = handlers.firstOrNull() as LifecycleHandler?
        activity.fragmentPlugin = PluginRegistry.makePlugin(hostActivity, TaskDispatcher(hostActivity, 3))
        // Like the other ServiceLocator values, the connectivity observer goes through NullChecks
        // before assignment.
        val connectivityObserver = ServiceLocator.instance.connectivityObserver
        NullChecks.checkFromProvides(connectivityObserver)
        activity.connectivityObserver = connectivityObserver
    }

    /**
     * Looks up the DisplayObstructions for the activity on every read. Nothing is stored, so
     * repeated reads call ObstructionsProvider.forActivity again.
     */
    override val uiController: DisplayObstructions get() {
        val displayObstructions = ObstructionsProvider.forActivity(activity)
        NullChecks.checkFromProvides(displayObstructions)
        return displayObstructions
    }

    /**
     * Builds a new AuthFlow on every read. Component values go through
     * NullChecks.checkFromComponent, while the splash ad goes through checkFromProvides. The ad
     * view comes from AdsViewFactory.create directly, not from adsViewProvider.
     */
    override val mainScreen: AuthFlow get() {
        val activity = this.activity
        // Fetched once and reused for every dependency below. The later cast to ServiceLocator
        // throws ClassCastException if this component is not also a ServiceLocator.
        val component = ServiceLocator.get<FelisComponent>()
        val activityScope = activity.lifecycleScope
        val navigation = activity.navigation
        // This supplier becomes GarriZaRepository's SharedPreferences provider through
        // ProviderUtils.lazy and an unchecked cast.
        val componentSupplier = ComponentSupplier(component, 1)
        // The component's context, and the sign-in preferences read from it.
        val contextSupplier = ReferenceSupplier(component)
        val userAuthPrefsProvider = UserAuthPrefsProvider(contextSupplier)
        val compliance = component.compliance
        NullChecks.checkFromComponent(compliance)
        // component.analytics() and backgroundDispatcher() are each called twice in this getter.
        // The first results go to the GarriZa permission objects, the later ones to AuthFlow.
        val eventTracker = component.analytics()
        NullChecks.checkFromComponent(eventTracker)
        val permissionsDispatcher = component.backgroundDispatcher()
        NullChecks.checkFromComponent(permissionsDispatcher)
        val permissionsRepository = GarriZaRepository(
            permissionsDispatcher,
            ProviderUtils.lazy(componentSupplier) as Provider2<SharedPreferences>,
        )
        val serviceLocator = component as ServiceLocator
        val context = serviceLocator.context
        val permissionStatusReader = PermissionStatusReader(context)
        val permissions = GarriZaRequestImpl(
            activity,
            activityScope,
            navigation,
            eventTracker,
            permissionsRepository,
            permissionStatusReader,
        )
        val zenvaRio = FelisZenvaRio
        // A new AdsView is created only to take its splashAd.
        val splashAd = AdsViewFactory.create(activity).splashAd
        NullChecks.checkFromProvides(splashAd)
        val config = component.config
        NullChecks.checkFromComponent(config)
        val session = component.session
        NullChecks.checkFromComponent(session)
        // fallbackDispatcher and sceneRouter come through the ServiceLocator view of the
        // component, the other values through the FelisComponent view; both views are the same
        // object.
        val fallbackDispatcher = serviceLocator.fallbackDispatcher.get()
        NullChecks.checkFromComponent(fallbackDispatcher)
        // Computed from the locator's context.
        val isTabletForAds = DeviceUtils.isTablet(context)
        val ads = LorneTiaAds(
            activity,
            splashAd,
            config,
            session,
            fallbackDispatcher,
            isTabletForAds,
        )
        val authentication = AuthenticationHolder
        val sceneRouter = serviceLocator.sceneRouter.get()
        NullChecks.checkFromComponent(sceneRouter)
        // Read from the same locator context as the tablet check above.
        val isChina = RegionUtils.isChina(context)
        val analytics = component.analytics()
        NullChecks.checkFromComponent(analytics)
        val backgroundDispatcher = component.backgroundDispatcher()
        NullChecks.checkFromComponent(backgroundDispatcher)
        // Passed through ProviderUtils.lazy over the sign-in preferences provider.
        val userAuthPrefs = ProviderUtils.lazy(userAuthPrefsProvider)
        // Arguments follow AuthFlow's parameter order. userAuthPrefs is passed as the
        // ProviderUtils.lazy wrapper, not as the preferences themselves.
        return AuthFlow(
            activity,
            activityScope,
            compliance,
            permissions,
            ads,
            sceneRouter,
            isChina,
            analytics,
            backgroundDispatcher,
            userAuthPrefs,
        )
    }

    companion object {
        /**
         * MainActivity's graph: the activity is its context, lifecycle owner, engine binding and
         * host.
         */
        fun create(activity: MainActivity) = MainComponentImpl(activity, activity, activity, activity)
    }
}
