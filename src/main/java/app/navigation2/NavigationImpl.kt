package app.navigation2

import app.media.util.u_2
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.e_2
import androidx.lifecycle.p_2
import androidx.lifecycle.q1_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.z_2
import androidx.navigation.c_2
import androidx.navigation.j_2
import app.screenshot.SurfaceViewBackground
import app.util4.addSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult
import com.ixtenix.talkingtomtimerush.R
import navigation.BaseNavigator
import navigation.Destination
import o40.b0_2
import o40.launch

/**
 * Navigation calls are queued through executeNavigationAction, so they run only once the activity
 * is at least STARTED.
 */
class NavigationImpl(
    private val activity: FragmentActivity,
    private val destinationResolver: DestinationResolver,
    val results: NavigationResultDispatcher,
    val loadingScreen: SurfaceViewBackground?,
    private val mainImmediateScope: lx.a_2<b0_2>
) : Navigation, c_2.c_3 {

    private val visibilityListeners = ArrayList<Navigation.VisibilityListener>()
    private val stateGuards = ArrayList<StartedStateGuard>()
    /**
     * This is the last reported visibility, and listeners hear only about changes. It starts
     * false, so landing on the start destination reports nothing.
     */
    private var interactive = false
    lateinit var navController: c_2
    private lateinit var navContainer: View

    override fun addResultListener(listener: Navigation.ResultListener) {
        removeSynchronized(listener, results.listeners)
    }

    /**
     * This must run before any navigation, because navController and navContainer are lateinit and
     * are only set here.
     */
    override fun attachContainer(container: ViewGroup) {
        val inflate = LayoutInflater.from(container.context)
            .inflate(
                R.layout.felis_navigation_container,
                container,
                false
            )
        navContainer = inflate

        val activity = this.activity
        loadingScreen?.let {
            it.activity = activity
            it.container = navContainer
            it.placeholderId = R.id.loadingScreenPlaceholder
            observeVisibility(activity, it)
        }

        container.addView(navContainer)
        val host = activity.supportFragmentManager.D(R.id.felis_navigation_host_fragment)
        val navController = (host as a6.v_2).navController
        this.navController = navController

        navController.p.add(this)
        val deque = navController.g
        // When entries already exist, d is run for the last one so results and visibility catch up
        // with the current state.
        if (!deque.isEmpty()) {
            val last = deque.last()
            val destination = last.c
            last.a()
            d(navController, destination)
        }

        // This is set last. Listeners added earlier get no immediate delivery, since
        // addResultListener checks it for null.
        results.navController = this.navController
    }

    override fun clearBackStack(popUpToId: Int?) {
        executeNavigationAction(NavigationActionTask(0, popUpToId, this))
    }

    override fun canNavigateBack(): Boolean {
        // Guards are tried on a snapshot in registration order, and the first that returns true
        // consumes the press.
        val guards = synchronized(this) { ArrayList(stateGuards) }
        for (guard in guards) {
            if (guard.handleBackPress()) {
                return true
            }
        }

        // With no graph there is nothing to go back through.
        if (navController.j() == null) {
            return false
        }
        return navController.o()
    }

    override fun getCurrentDestinationId(): Int? {
        val navController = this.navController
        val currentDestination = navController.f()
        var idFromDestination: Int? = null
        currentDestination?.let { entry ->
            entry.c?.let { destination ->
                idFromDestination = destination.i
            }
        }

        return idFromDestination
    }

    override fun getStartDestinationId(): Int? {
        val graph = navController.j()
        var idFromDestination: Int? = null
        graph?.let { entry ->
            entry.c?.let { destination ->
                idFromDestination = destination.i
            }
        }

        return idFromDestination
    }

    override fun addResultListener(lifecycleOwner: z_2, listener: Navigation.ResultListener) {
        val results = this.results
        results.listeners.addSynchronized(listener)
        val navController = results.navController
        if (navController != null) {
            val currentBackStackEntry = navController.f()
            if (currentBackStackEntry != null) {
                // A result already stored on the current entry goes to this listener alone, right
                // after registering it.
                val savedStateHandle = currentBackStackEntry.l.value as v0_2?
                if (savedStateHandle != null) {
                    NavigationResultDispatcher.deliverResult(
                        savedStateHandle,
                        listOf(listener)
                    )
                }
            }
        }

        lifecycleOwner.lifecycle.a(object : e_2 {
            override fun onCreate(owner: z_2) {}

            override fun onDestroy(owner: z_2) {
                removeSynchronized(listener, this@NavigationImpl.results.listeners)
            }

            override fun onPause(owner: z_2) {}

            override fun onResume(owner: z_2) {}

            override fun onStart(owner: z_2) {}

            override fun onStop(owner: z_2) {}
        })
    }

    override fun navigateById(destinationId: Int, enabled: Boolean, args: Bundle?, popUpToId: Int?) {
        executeNavigationAction(NavigateWithArgsAction(destinationId, this, enabled, popUpToId, args))
    }

    override fun navigateDirections(directions: u_2, popUpToId: Int?) {
        executeNavigationAction(NavigateDirectionsAction(directions, this, popUpToId))
    }

    override fun navigateToDestination(destination: Destination, popUpToId: Int?) {
        val deepLink = destinationResolver.resolveDestination(destination)
        executeNavigationAction(NavigateDeepLinkAction(deepLink, this, destination.popBackStack, popUpToId))
    }

    /**
     * For example, three destinations with popUpToId 5 give 5, null, null. Each one is queued as
     * its own action.
     */
    override fun navigateToDestinations(destinations: List<Destination>, popUpToId: Int?) {
        // Only the first destination pops the back stack
        destinations.forEachIndexed { index, destination ->
            val popUp: Int? = if (popUpToId != null && index == 0) popUpToId else null
            navigateToDestination(destination, popUp)
        }
    }

    /**
     * This only acts when restore is disabled. The keys must match the AndroidX saved-state
     * literals exactly, or nothing is removed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Drop the saved fragment state so fragments are not restored
        if (!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            val registry = "androidx.lifecycle.BundlableSavedStateRegistry.key"
            val registryState = outState.getBundle(registry)
            if (registryState != null) {
                val fragments = "android:support:fragments"
                registryState.remove(fragments)
            }
        }
    }

    override fun <TArgs> observeArgs(navigator: BaseNavigator<TArgs>) {
        // The first binding wins. Later calls are ignored until activity destruction clears it.
        if (navigator.navController != null) {
            return
        }
        navigator.navController = this
        activity.lifecycle.a(object : e_2 {
            override fun onCreate(owner: z_2) {}

            override fun onDestroy(owner: z_2) {
                navigator.navController = null
            }

            override fun onPause(owner: z_2) {}

            override fun onResume(owner: z_2) {}

            override fun onStart(owner: z_2) {}

            override fun onStop(owner: z_2) {}
        })
    }

    override fun observeBackPress(lifecycleOwner: z_2, callback: Navigation.BackPressHandler) {
        // Wrapping the callback means it is skipped while its owner is below STARTED. It is
        // unregistered on destroy.
        val guard = StartedStateGuard(lifecycleOwner.lifecycle, callback)
        stateGuards.addSynchronized(guard)
        lifecycleOwner.lifecycle.a(object : e_2 {
            override fun onCreate(owner: z_2) {}

            override fun onDestroy(owner: z_2) {
                removeSynchronized(guard, stateGuards)
            }

            override fun onPause(owner: z_2) {}

            override fun onResume(owner: z_2) {}

            override fun onStart(owner: z_2) {}

            override fun onStop(owner: z_2) {}
        })
    }

    override fun observeVisibility(lifecycleOwner: z_2, listener: Navigation.VisibilityListener) {
        visibilityListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.a(object : e_2 {
            override fun onCreate(owner: z_2) {}

            override fun onDestroy(owner: z_2) {
                removeSynchronized(listener, visibilityListeners)
            }

            override fun onPause(owner: z_2) {}

            override fun onResume(owner: z_2) {}

            override fun onStart(owner: z_2) {}

            override fun onStop(owner: z_2) {}
        })
    }

    override fun canNavigate(destination: Destination): Boolean {
        val deepLink = destinationResolver.resolveDestination(destination)
        // This builds the same request as NavigateDeepLinkAction, so both answers agree on whether
        // a destination matches.
        val navDeepLinkRequest = androidx.navigation.h_2(
            androidx.navigation.h_2.a_2.b.a(Uri.parse(deepLink)).a,
            null,
            null
        )
        return navController.h().e(navDeepLinkRequest) != null
    }

    override fun d(controller: c_2, destination: j_2) {
        val results = this.results
        val currentBackStackEntry = controller.f()
        if (currentBackStackEntry != null) {
            val handle = currentBackStackEntry.l.value as v0_2?
            // Hand a pending result to the listeners when the new destination expects one
            if (handle != null && handle.b<Int>("Navigation.reqCode") != null) {
                val result = results.result ?: NavigationResult(Int.MIN_VALUE, null)
                handle.d(result, "Navigation.result")
                results.result = null
                NavigationResultDispatcher.deliverResult(handle, results.listeners)
            }
        }

        // A null current destination also counts as interactive, since the comparison is then
        // false.
        val interactive = !(controller.g()?.i == R.id.felis_navigation_start_destination)
        if (this.interactive == interactive) {
            return
        }

        this.navContainer.isClickable = interactive
        this.interactive = interactive
        // Listeners are copied under the lock, so one removed during dispatch does not disturb the
        // loop.
        val listeners = synchronized(visibilityListeners) { ArrayList(visibilityListeners) }
        for (listener in listeners) {
            listener.onVisibilityChanged(interactive)
        }
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        results.result = NavigationResult(resultCode, data)
    }

    fun executeNavigationAction(action: () -> Unit) {
        val scope = mainImmediateScope.get()
        scope.launch {
            // Run at once when already started on the main thread, otherwise wait until the activity is started
            val lifecycle = activity.lifecycle
            val state = p_2.b_2.STARTED
            val immediate = t40.r_2.a.immediate
            val dispatchNeeded = immediate.P(coroutineContext)
            if (!dispatchNeeded) {
                // With no dispatch needed and a DESTROYED lifecycle, this throws instead of
                // queuing the action.
                if (lifecycle.b() == p_2.b_2.DESTROYED) {
                    throw androidx.lifecycle.v_2(null)
                }
                if (lifecycle.b() >= state) {
                    action.invoke()
                    return@launch
                }
            }
            // Otherwise the action waits for STARTED and then runs once.
            q1_2.a(lifecycle, state, dispatchNeeded, immediate) { action.invoke() }
        }
    }
}
