/*
 * Hosts the navigation container in an activity, forwarding navigation requests to the
 * NavController found in its host fragment. attachTo must run first because it sets the controller
 * and container that most other methods read. Navigation calls are wrapped as actions and run only
 * once the activity is at least STARTED. Back presses go to registered listeners before popping
 * the stack. Request codes and results pass through the shared NavigationResultHolder and are
 * delivered when a destination change lands back on the requesting entry.
 */
package app.navigation3

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHost
import androidx.navigation.NavOptions
import app.navigation.BaseNavigator
import app.navigation.Destination
import app.navigationhost.NavigationContainerCallback
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import app.util2.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult
import com.ixtenix.talkingtomtimerush.R
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationImpl(
    private val activity: FragmentActivity,
    private val deepLinkFactory: RouteResolver,
    internal val resultHandler: NavigationResultHolder,
    internal val hostCallback: NavigationContainerCallback?,
    private val mainImmediateScope: Provider<CoroutineScope>
) : Navigation, NavController.OnDestinationChangedListener {
    /**
     * A new NavOptions is built on every read.
     */
    val defaultNavOptions: NavOptions
        get() = NavOptions.Builder()
            .setEnterAnim(R.anim.felis_navigation_anim_enter)
            .setExitAnim(R.anim.felis_navigation_no_anim)
            .setPopEnterAnim(R.anim.felis_navigation_no_anim)
            .setPopExitAnim(R.anim.felis_navigation_anim_exit)
            .build()

    private lateinit var navContainer: View
    private var containerClickable = false
    lateinit var navController: NavController

    private val stateListeners = arrayListOf<Navigation.StateListener>()
    private val destinationListeners = arrayListOf<LifecycleGuardedListener>()

    override fun getCurrentDestinationId(): Int? = navController.currentBackStackEntry?.destination?.id

    override fun getPreviousDestinationId(): Int? = navController.previousBackStackEntry?.destination?.id

    /**
     * Listeners are asked in registration order on a copy of the list, and the first whose
     * handle() returns true consumes the press.
     */
    override fun onBackPressed(): Boolean {
        for (listener in synchronized(this) {
            destinationListeners.toList()
        }) {
            if (!listener.handle()) continue
            return true
        }

        // At the root entry this returns false without popping, so the caller can fall back to its
        // own handling.
        return if (navController.previousBackStackEntry == null) {
            false
        } else {
            navController.popBackStack()
        }
    }

    override fun navigateToId(
        destinationId: Int,
        replaceCurrent: Boolean,
        arguments: Bundle?,
        reqCode: Int?
    ) = executeNavigationAction(NavigateToDestinationAction(destinationId, this, replaceCurrent, reqCode, arguments))

    override fun navigateTo(destination: Destination, reqCode: Int?) {
        val route = deepLinkFactory.resolveRoute(destination)
        val clearStack = destination.ignoreStack
        executeNavigationAction(NavigateDeepLinkAction(route, this, clearStack, reqCode))
    }

    /**
     * Resolves the destination the same way navigateTo does and reports whether the graph has a
     * deep link matching that route, without navigating.
     */
    override fun canNavigate(destination: Destination): Boolean {
        val route = deepLinkFactory.resolveRoute(destination)
        val navRequest = NavDeepLinkRequest.Builder.fromUri(Uri.parse(route)).build()
        return navController.graph.matchDeepLink(navRequest) != null
    }

    override fun navigateToStart(reqCode: Int?) = executeNavigationAction(SetGraphStartAction(reqCode, this))

    override fun navigateToAll(destinations: List<Destination>, reqCode: Int?) {
        // Only the first destination carries the request code. For example, three destinations
        // with reqCode 7 run as (first, 7), (second, null) and (third, null), so the result comes
        // back to the screen that made the call.
        destinations.forEachIndexed { index, it -> navigateTo(it, if (index == 0) reqCode else null) }
    }

    override fun navigate(
        directions: NavDirections,
        reqCode: Int?
    ) = executeNavigationAction(NavigateDirectionsAction(directions, this, reqCode))

    override fun attachTo(container: ViewGroup, style: Int?) {
        // Inflated with attachToRoot false so the host callback can act on the view before it is
        // added to the container.
        navContainer = LayoutInflater.from(container.context).inflate(
            R.layout.felis_navigation_container,
            container,
            false
        )

        hostCallback?.onContainerCreated(this, activity, navContainer, style)

        container.addView(navContainer)

        // The inflated layout must contain the host fragment with this id, otherwise the cast
        // fails.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment) as NavHost

        navController = navHost.navController
        // Also reports the current destination right away, if there is one.
        navController.addOnDestinationChangedListener(this)

        resultHandler.navController = navController
    }

    /**
     * If the entry now on top had stored a request code, control has returned to the screen that
     * asked for a result.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, args: Bundle?) {
        controller.currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.get<Int?>("Navigation.reqCode")?.let {
                // When setResult was not called, a placeholder built from Int.MIN_VALUE and null
                // is stored in place of a result. The pending value is then cleared so it cannot
                // be delivered twice.
                val result = resultHandler.pendingResult ?: NavigationResult(Int.MIN_VALUE, null)
                handle["Navigation.result"] = result

                resultHandler.pendingResult = null
                resultHandler.dispatchResult(handle, resultHandler.resultListeners)
            }
        }

        // The container is clickable on every destination except the start one.
        val clickable = controller.currentDestination?.id != R.id.felis_navigation_start_destination
        // Listeners hear only about changes. The flag starts false, so moving from start to A
        // notifies once with false, moving from A to B notifies nothing, and returning to start
        // notifies with true.
        if (containerClickable == clickable) return
        navContainer.isClickable = clickable
        containerClickable = clickable

        stateListeners.forEachSnapshot { it.onStateChanged(!clickable) }
    }

    override fun addStateListener(lifecycleOwner: LifecycleOwner, listener: Navigation.StateListener) {
        stateListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stateListeners.removeSynchronized(listener)
            }
        })
    }

    override fun addBackPressedListener(lifecycleOwner: LifecycleOwner, listener: Navigation.BackPressedListener) {
        val guarded = LifecycleGuardedListener(lifecycleOwner.lifecycle, listener)

        destinationListeners.addSynchronized(guarded)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                destinationListeners.removeSynchronized(guarded)
            }
        })
    }

    override fun removeBackPressedListener(listener: Navigation.BackPressedListener) {
        synchronized(destinationListeners) {
            destinationListeners.removeAll { it.wraps(listener) }
        }
    }

    override fun addResultListener(lifecycleOwner: LifecycleOwner, listener: Navigation.ResultListener) {
        resultHandler.resultListeners.addSynchronized(listener)

        // Delivers a result already waiting on the current entry, so a listener registered after
        // the destination change still receives it.
        resultHandler.navController?.currentBackStackEntry?.savedStateHandle?.let {
            resultHandler.dispatchResult(it, listOf(listener))
        }

        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                resultHandler.resultListeners.removeSynchronized(listener)
            }
        })
    }

    override fun removeResultListener(listener: Navigation.ResultListener) {
        resultHandler.resultListeners.removeSynchronized(listener)
    }

    /**
     * Only stores the result; it is handed out on the next destination change that lands on an
     * entry holding a request code.
     */
    override fun setResult(reqCode: Int, result: Bundle?) {
        resultHandler.pendingResult = NavigationResult(reqCode, result)
    }

    override fun <TArgs> registerNavigator(navigator: BaseNavigator<TArgs>) {
        // A navigator already bound is left unchanged, and the binding is cleared when the
        // activity is destroyed.
        if (navigator.navigator != null) return
        navigator.navigator = this
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                navigator.navigator = null
            }
        })
    }


    /**
     * Each call launches on a scope obtained fresh from the provider, and withStarted suspends
     * until the activity reaches STARTED. A navigation requested while the activity is stopped is
     * therefore deferred rather than dropped.
     */
    fun executeNavigationAction(action: () -> Unit) {
        mainImmediateScope.get().launch {
            // Wait for the activity to enter at least the STARTED state
            // before performing the navigation.
            activity.lifecycle.withStarted {
                    action()
                }
        }
    }

    /**
     * Removing the fragments entry from the saved state keeps the host's fragments from being
     * restored after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Drop the saved fragment state unless restoring it is enabled.
        if(!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")
        }
    }
}
