package navigation

import android.os.Build
import androidx.fragment.app.FragmentActivity
import checks.NullChecks
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import component.ServiceLocatorImpl
import app.activity.injection.LazyProviders
import app.navigation2.DestinationResolver
import app.navigation2.NavigationImpl
import app.navigation2.NavigationResultDispatcher
import app.network.provider.DispatcherProvider
import app.network.provider.IndexedProvider
import app.screenshot.SurfaceViewBackground
import app.screenshot.SurfaceViewCapturer

class NavigationFactory(
    private val activity: FragmentActivity,
) : () -> Navigation {

    /**
     * A new graph is built on each call, so every call returns a fresh NavigationImpl.
     */
    override fun invoke(): Navigation {
        val serviceLocator: ServiceLocator = ServiceLocator.getInstance()
        val mainScopeProvider = IndexedProvider(serviceLocator, 0)
        val currentControllerHolderProvider = DispatcherProvider(serviceLocator)
        // The cast throws ClassCastException if the locator is any other ServiceLocator
        // implementation.
        val context = (serviceLocator as ServiceLocatorImpl).context
        val destinationResolver = DestinationResolver(context)
        val navigationResultDispatcher = NavigationResultDispatcher()
        val environment = serviceLocator.environment
        val mainDispatcher = serviceLocator.applicationScope
        // Both scopes are checked before use, so a missing scope fails here and not later inside
        // the capturer.
        NullChecks.checkNotNull(mainDispatcher)
        val defaultDispatcher = serviceLocator.ioScope
        NullChecks.checkNotNull(defaultDispatcher)
        // Lazy, so the main scope is resolved only when the capture background first needs it.
        val mainScope = LazyProviders.lazy(mainScopeProvider)

        // Screen capture is only available from API 24 and when enabled in resources
        val screenCapturer =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.resources.getBoolean(
                    R.bool.felis_navigation_enable_screen_capture
                )
            ) {
                SurfaceViewCapturer(
                    environment = environment,
                    mainDispatcher = mainDispatcher,
                    defaultDispatcher = defaultDispatcher
                ).let { SurfaceViewBackground(it, mainScope) }
            } else {
                // A null capturer means NavigationImpl runs without screen capture.
                null
            }

        return NavigationImpl(
            activity = activity,
            destinationResolver = destinationResolver,
            navigationResultDispatcher = navigationResultDispatcher,
            screenCapturer = screenCapturer,
            currentControllerHolder = LazyProviders.lazy(currentControllerHolderProvider)
        )
    }
}
