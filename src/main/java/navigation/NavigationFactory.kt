/*
 * Builds the navigation object for one activity. It gathers shared dispatchers, scopes and
 * environment info from the service locator, then creates a destination resolver on the
 * application context, a fresh result dispatcher and, optionally, a screen-capturing loading
 * background. Because it implements a no-argument function type, the factory can be handed around
 * as a plain builder and run only when a Navigation is needed.
 */
package navigation

import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.checks.Checks
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import app.navigation2.DestinationResolver
import app.navigation2.NavigationImpl
import app.navigation2.NavigationResultDispatcher
import app.screenshot.SurfaceViewBackground
import app.screenshot.SurfaceViewCapturer
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

class NavigationFactory(
    private val activity: FragmentActivity,
) : () -> Navigation {

    override fun invoke(): Navigation {
        val serviceLocator: ServiceLocator = ServiceLocator.instance
        // A scope on the graph's default dispatcher, and a new scope named "dispatcher" on its main
        // dispatcher for the navigation actions.
        val mainScopeProvider = Provider { CoroutineScope(serviceLocator.defaultDispatcher) }
        val currentControllerHolderProvider = Provider { CoroutineScope(serviceLocator.mainDispatcher + CoroutineName("dispatcher")) }
        val context = activity.applicationContext
        val destinationResolver = DestinationResolver(context)
        val navigationResultDispatcher = NavigationResultDispatcher()
        val environment = serviceLocator.environmentInfo
        val mainDispatcher = serviceLocator.applicationScope
        Checks.checkNotNull(mainDispatcher)
        val defaultDispatcher = serviceLocator.ioScope
        Checks.checkNotNull(defaultDispatcher)
        // DoubleCheck.lazy waits until the first get to create the scope and then returns that
        // same instance, so the capturer's scope exists only if it is used.
        val mainScope = DoubleCheck.lazy(mainScopeProvider)

        // Screen capture is only available from API 24 and when enabled in resources
        val screenCapturer =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.resources.getBoolean(
                    R.bool.felis_navigation_enable_screen_capture
                )
            ) {
                // The capturer is wrapped in a SurfaceViewBackground, and that wrapper is what
                // NavigationImpl receives as its loading screen.
                SurfaceViewCapturer(
                    environment = environment,
                    mainDispatcher = mainDispatcher,
                    defaultDispatcher = defaultDispatcher
                ).let { SurfaceViewBackground(it, mainScope) }
            } else {
                null
            }

        // The named main-dispatcher scope is wrapped lazily in the same way. loadingScreen is null
        // when capture is disabled or the device is below API 24.
        return NavigationImpl(
            activity = activity,
            destinationResolver = destinationResolver,
            results = navigationResultDispatcher,
            loadingScreen = screenCapturer,
            mainImmediateScope = DoubleCheck.lazy(currentControllerHolderProvider)
        )
    }
}
