/*
 * Implements the Navigation interface on top of a Jetpack NavController hosted in an inflated
 * container. Each navigate and clear-back-stack call is wrapped in an action object and passed to
 * executeNavigationAction, which runs it on the main thread once the activity is at least STARTED.
 * attachContainer must run first: it sets the lateinit navController and navContainer, registers
 * this class as the destination listener and hands the controller to the result dispatcher.
 * Results go from setResult into the dispatcher and are delivered on the next destination change
 * whose entry holds a request code, while back presses pass through the registered guards before
 * the stack is popped.
 */
package app.navigation2

import app.media.util.BundleProvider
import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleDestroyedException
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import dagger.Lazy
import app.screenshot.SurfaceViewBackground
import app.util4.addSynchronized
import app.util4.removeSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult
import com.ixtenix.talkingtomtimerush.R
import navigation.BaseNavigator
import navigation.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * mainImmediateScope is a dagger Lazy, so the coroutine scope is only obtained when the first
 * action is queued.
 */
class NavigationImpl internal constructor(
    private val activity: FragmentActivity,
    private val destinationResolver: DestinationResolver,
    internal val results: NavigationResultDispatcher,
    val loadingScreen: SurfaceViewBackground?,
    private val mainImmediateScope: Lazy<CoroutineScope>
) : Navigation, NavController.OnDestinationChangedListener {

    /**
     * Listeners are notified only when interactivity flips in onDestinationChanged;
     * attachContainer adds the loading screen here.
     */
    private val visibilityListeners = ArrayList<Navigation.VisibilityListener>()
    /**
     * Back-press handlers from observeBackPress, asked in registration order before the back stack
     * is popped; each one is removed when its lifecycle is destroyed.
     */
    private val stateGuards = ArrayList<StartedStateGuard>()
    /**
     * The last value sent to visibility listeners. It starts as false, so a first destination that
     * is the start destination sends nothing.
     */
    private var interactive = false
    /**
     * Set in attachContainer. Reading it earlier throws UninitializedPropertyAccessException, and
     * canNavigateBack, canNavigate and both destination-id getters all read it.
     */
    lateinit var navController: NavController
    private lateinit var navContainer: View

    override fun addResultListener(listener: Navigation.ResultListener) {
        results.listeners.addSynchronized(listener)
    }

    override fun removeResultListener(listener: Navigation.ResultListener) {
        results.listeners.removeSynchronized(listener)
    }

    override fun attachContainer(container: ViewGroup) {
        val inflate = LayoutInflater.from(container.context)
            .inflate(
                R.layout.felis_navigation_container,
                container,
                false
            )
        navContainer = inflate

        val activity = this.activity
        // The loading screen is bound to this activity and container and registered as a
        // visibility listener for the activity's lifetime, so it hears when the start destination
        // is left or re-entered.
        loadingScreen?.let {
            it.activity = activity
            it.container = navContainer
            it.placeholderId = R.id.loadingScreenPlaceholder
            observeVisibility(activity, it)
        }

        container.addView(navContainer)
        // The host fragment is looked up after the container is in the view hierarchy; if the
        // fragment is missing or of another type, the cast fails with an exception.
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)
        val navController = (host as NavHostFragment).navController
        this.navController = navController

        // When entries already exist, the listener is run at once for the current one so results
        // and visibility catch up with the current state.
        navController.addOnDestinationChangedListener(this)

        // Back from the dispatcher (a screen's close button, the back gesture) takes the steps of
        // the back key: the screens' handlers, then the back stack; with neither, the activity's
        // own back handling.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (canNavigateBack()) return
                // The callback is disabled during the call so the activity's own back handling
                // does not dispatch straight back into it, then re-enabled for the next press.
                isEnabled = false
                @Suppress("DEPRECATION") activity.onBackPressed()
                isEnabled = true
            }
        })

        // observeResults checks this controller for null and only delivers a pending result once
        // it is set.
        results.navController = this.navController
    }

    override fun clearBackStack(popUpToId: Int?) {
        // Kind 0 makes NavigationActionTask pop the stack. With a popUpToId it pops up to and
        // including that id; without one it pops to the start destination and keeps it.
        executeNavigationAction(NavigationActionTask(0, popUpToId, this))
    }

    /**
     * This performs the back step rather than only testing for it: a guard returning true or a
     * successful pop both give true, and false means nothing consumed the press.
     */
    override fun canNavigateBack(): Boolean {
        // The list is copied under a lock, so handlers can register or unregister while the loop
        // runs.
        val guards = synchronized(this) { ArrayList(stateGuards) }
        for (guard in guards) {
            if (guard.handleBackPress()) {
                return true
            }
        }

        // With no current destination there is nothing to pop, so returning false hands back
        // handling to the activity.
        if (navController.currentDestination == null) {
            return false
        }
        return navController.popBackStack()
    }

    override val currentDestinationId: Int?
        get() = navController.currentBackStackEntry?.destination?.id

    override val startDestinationId: Int?
        get() = if (navController.currentDestination == null) null else navController.graph.startDestination

    override fun observeResults(lifecycleOwner: LifecycleOwner, listener: Navigation.ResultListener) {
        val results = this.results
        results.listeners.addSynchronized(listener)
        // This is null until attachContainer has run. Once set, only the new listener receives the
        // current entry's saved state at once, ahead of any later destination change.
        val navController = results.navController
        if (navController != null) {
            val currentBackStackEntry = navController.currentBackStackEntry
            if (currentBackStackEntry != null) {
                val savedStateHandle = currentBackStackEntry.savedStateHandle
                if (savedStateHandle != null) {
                    NavigationResultDispatcher.deliverResult(
                        savedStateHandle,
                        listOf(listener)
                    )
                }
            }
        }

        // The listener stays registered until this owner is destroyed; stopping or pausing does
        // not remove it.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                this@NavigationImpl.results.listeners.removeSynchronized(listener)
            }

            override fun onPause(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}
        })
    }

    override fun navigateById(destinationId: Int, enabled: Boolean, args: Bundle?, popUpToId: Int?) {
        // Each navigate call only queues an action, so navigation waits until the activity is
        // started.
        executeNavigationAction(NavigateWithArgsAction(destinationId, this, enabled, popUpToId, args))
    }

    override fun navigateDirections(directions: BundleProvider, popUpToId: Int?) {
        executeNavigationAction(NavigateDirectionsAction(directions, this, popUpToId))
    }

    override fun navigateToDestination(destination: Destination, popUpToId: Int?) {
        val deepLink = destinationResolver.resolveDestination(destination)
        // The destination's popUpToCurrent becomes the enabled flag that the action passes to the
        // loading screen's requestCapture.
        executeNavigationAction(NavigateDeepLinkAction(deepLink, this, destination.popUpToCurrent, popUpToId))
    }

    override fun navigateToDestinations(destinations: List<Destination>, popUpToId: Int?) {
        // Only the first destination pops the back stack
        destinations.forEachIndexed { index, destination ->
            val popUp: Int? = if (popUpToId != null && index == 0) popUpToId else null
            // Example: three destinations with popUpToId 5 queue three deep-link actions in order,
            // the first with 5 and the other two with null.
            navigateToDestination(destination, popUp)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Drop the saved fragment state so fragments are not restored
        if (!activity.resources.getBoolean(R.bool.felis_navigation_enable_restore)) {
            // This key names the saved-state registry bundle inside outState; when that bundle is
            // absent, nothing is removed.
            val registry = "androidx.lifecycle.BundlableSavedStateRegistry.key"
            val registryState = outState.getBundle(registry)
            if (registryState != null) {
                val fragments = "android:support:fragments"
                registryState.remove(fragments)
            }
        }
    }

    override fun <TArgs> observeArgs(navigator: BaseNavigator<TArgs>) {
        // A navigator that is already bound keeps its binding, and no second observer is added.
        if (navigator.navController != null) {
            return
        }
        navigator.navController = this
        // The observer is tied to the activity's lifecycle, not the navigator's, so the binding is
        // cleared only when the activity is destroyed.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                navigator.navController = null
            }

            override fun onPause(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}
        })
    }

    override fun observeBackPress(lifecycleOwner: LifecycleOwner, callback: Navigation.BackPressHandler) {
        // While its owner is below STARTED the guard makes the handler ignored, though the guard
        // stays in the list until the owner is destroyed.
        val guard = StartedStateGuard(lifecycleOwner.lifecycle, callback)
        stateGuards.addSynchronized(guard)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                stateGuards.removeSynchronized(guard)
            }

            override fun onPause(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}
        })
    }

    override fun observeVisibility(lifecycleOwner: LifecycleOwner, listener: Navigation.VisibilityListener) {
        // The listener is called only on later interactivity changes; registering does not tell it
        // the current state.
        visibilityListeners.addSynchronized(listener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                visibilityListeners.removeSynchronized(listener)
            }

            override fun onPause(owner: LifecycleOwner) {}

            override fun onResume(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            override fun onStop(owner: LifecycleOwner) {}
        })
    }

    /**
     * Resolves the destination the same way navigateToDestination does and reports whether the
     * graph has a matching deep link, without navigating.
     */
    override fun canNavigate(destination: Destination): Boolean {
        val deepLink = destinationResolver.resolveDestination(destination)
        val navDeepLinkRequest = NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build()
        return navController.graph.hasDeepLink(navDeepLinkRequest)
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val results = this.results
        val currentBackStackEntry = controller.currentBackStackEntry
        if (currentBackStackEntry != null) {
            val handle = currentBackStackEntry.savedStateHandle
            // Hand a pending result to the listeners when the new destination expects one
            if (handle.get<Int>("Navigation.reqCode") != null) {
                // With no result set, listeners still receive resultCode Int.MIN_VALUE and null
                // data. Clearing the field afterwards means each result goes to one destination
                // only.
                val result = results.result ?: NavigationResult(Int.MIN_VALUE, null)
                handle.set("Navigation.result", result)
                results.result = null
                NavigationResultDispatcher.deliverResult(handle, results.listeners)
            }
        }

        // Any destination other than the start destination counts as interactive. Example: going
        // from start to another screen flips false to true, returning to start flips it back, and
        // moving between two non-start screens returns below without notifying.
        val interactive = !(controller.currentDestination?.id == R.id.felis_navigation_start_destination)
        if (this.interactive == interactive) {
            return
        }

        // The container takes clicks only while interactive, and the stored flag is updated before
        // any listener runs.
        this.navContainer.isClickable = interactive
        this.interactive = interactive
        // The list is copied under its lock, so listeners can unregister during the callbacks.
        val listeners = synchronized(visibilityListeners) { ArrayList(visibilityListeners) }
        for (listener in listeners) {
            listener.onVisibilityChanged(interactive)
        }
    }

    override fun setResult(resultCode: Int, data: Bundle?) {
        // The result is kept only until the next destination change whose entry has a request
        // code; a second setResult before that replaces the first.
        results.result = NavigationResult(resultCode, data)
    }

    override fun openNativeHtml(url: String?, orientation: Int) {
        // A null url is ignored. Otherwise the page opens as a web-view destination through the
        // deep-link path, locked to the given orientation.
        url ?: return
        navigateToDestination(Destination.WebViewDestination(url, orientationWhenLock = orientation))
    }

    override fun openSettings() {
        // A package: URI for this app makes the settings intent open the app's details screen.
        val uri = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
    }

    fun executeNavigationAction(action: () -> Unit) {
        // The Lazy wrapper creates the scope on first use.
        val scope = mainImmediateScope.get()
        scope.launch {
            // Run at once when already started on the main thread, otherwise wait until the activity is started
            val lifecycle = activity.lifecycle
            val state = Lifecycle.State.STARTED
            val immediate = Dispatchers.Main.immediate
            val dispatchNeeded = immediate.isDispatchNeeded(coroutineContext)
            if (!dispatchNeeded) {
                // A destroyed activity makes the coroutine fail with LifecycleDestroyedException
                // instead of running the action.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    throw LifecycleDestroyedException()
                }
                if (lifecycle.currentState >= state) {
                    action.invoke()
                    return@launch
                }
            }
            // When a dispatch is needed or the activity is below STARTED, the action waits inside
            // withStateAtLeast, which also fails if the lifecycle is destroyed first.
            lifecycle.withStateAtLeast(state) { action.invoke() }
        }
    }
}
