/*
 * Assembles the splash-ad presenter by hand for one activity: buildPresenter pulls shared services
 * from the CoreComponent singleton, builds the permission checker and GarriZa request, then the
 * SplashAdController, and finally wraps them in a SplashAdPresenter. Nothing is cached, so each
 * call creates new request, controller and presenter objects while reusing the component's
 * services. The factory's own get is not a working path.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import zenvario.FelisZenvaRio
import app.AppComponent
import app.CoreComponent
import app.ads.init.Presenter
import app.ads.init.SplashAdController
import app.ads.init.SplashAdPresenter
import app.inventory.InventoryProvider
import app.navigation.NavigationProvider
import app.permissions.GarriZaAppUrlHelperImpl
import app.permissions.GarriZaRequestImpl
import app.permissions.PermissionsCheckerImpl
import app.permissions.logger.PermissionsLoggerProvider
import app.util2.PlatformCheck
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.BillingFacade
import java.util.Objects

public class PresenterProvider : dagger.internal.Factory<Presenter> {

    // Not supported; presenters are built through buildPresenter.
    override fun get(): Presenter {
        throw NullPointerException()
    }

    public companion object {

        @JvmStatic
        public fun buildPresenter(activity: FragmentActivity): Presenter {
            // The same component object serves as CoreComponent here and, after the cast below, as
            // AppComponent, so it has to be both.
            val component = CoreComponent.getInstance()
            val activityScope = o1.n_2.a(activity)
            // The !! throws NullPointerException if the activity has no navigation, stopping
            // construction at this point.
            val navigation = NavigationProvider.getNavigation(activity)!!
            val permissionsLoggerProvider = PermissionsLoggerProvider(component)
            val compliance = Objects.requireNonNull(component.compliance, "Cannot return null from a non-@Nullable component method")
            val analytics = Objects.requireNonNull(component.analytics, "Cannot return null from a non-@Nullable component method")
            val dispatcher = Objects.requireNonNull(component.dispatcher, "Cannot return null from a non-@Nullable component method")
            val permissionsLogger = iv.b_2.a(permissionsLoggerProvider)
            val permissionsChecker = PermissionsCheckerImpl(dispatcher, permissionsLogger)
            val appComponent = component as AppComponent
            // appComponent.context is read three times, for the URL helper, the controller's
            // PlatformCheck and the presenter's PlatformCheck, and each read is null-checked
            // separately.
            val urlHelperContext = Objects.requireNonNull(appComponent.context, "Cannot return null from a non-@Nullable component method")
            val garriZaAppUrlHelper = GarriZaAppUrlHelperImpl(urlHelperContext)
            // The request ties the activity and its scope to navigation, analytics, the permission
            // checker and the URL helper, and reaches the presenter as one argument.
            val garriZaRequest = GarriZaRequestImpl(
                activity,
                activityScope,
                navigation,
                analytics,
                permissionsChecker,
                garriZaAppUrlHelper
            )
            // FelisZenvaRio, BillingFacade and AuthenticationDelegate are objects passed as
            // they are, not built per call.
            val zenvaRio = FelisZenvaRio
            // The splash-ad inventory is looked up per activity through InventoryProvider, and a
            // missing one throws here.
            val splashAdInventory = Objects.requireNonNull(
                InventoryProvider.of(activity).splashAdInventory,
                "Cannot return null from a non-@Nullable @Provides method"
            )
            val billing = BillingFacade
            val config = Objects.requireNonNull(component.config, "Cannot return null from a non-@Nullable component method")
            val session = Objects.requireNonNull(component.session, "Cannot return null from a non-@Nullable component method")
            val performanceTracker = Objects.requireNonNull(component.performanceTracker, "Cannot return null from a non-@Nullable component method")
            // The controller receives the component's unconfined dispatcher, not the dispatcher
            // used by the permission checker above.
            val coroutineDispatcher = Objects.requireNonNull(component.unconfinedDispatcher, "Cannot return null from a non-@Nullable component method")
            val controllerContext = Objects.requireNonNull(appComponent.context, "Cannot return null from a non-@Nullable component method")
            val controllerPlatformCheck = PlatformCheck.of(controllerContext)
            // The controller is built before the presenter, which takes it as an argument.
            val splashAdController = SplashAdController(
                activity,
                splashAdInventory,
                billing,
                config,
                session,
                performanceTracker,
                coroutineDispatcher,
                controllerPlatformCheck
            )
            val authentication = AuthenticationDelegate
            // Unlike the other services, trackerSourceSetter is reached through a provider's get
            // and then null-checked.
            val trackerSourceSetter = Objects.requireNonNull(
                appComponent.trackerSourceSetter.get(),
                "Cannot return null from a non-@Nullable component method"
            )
            val presenterContext = Objects.requireNonNull(appComponent.context, "Cannot return null from a non-@Nullable component method")
            // A second PlatformCheck is built for the presenter, separate from the controller's.
            val platformCheck = PlatformCheck.of(presenterContext)
            return SplashAdPresenter(
                activity,
                activityScope,
                compliance,
                garriZaRequest,
                zenvaRio,
                splashAdController,
                authentication,
                trackerSourceSetter,
                platformCheck
            )
        }
    }
}
