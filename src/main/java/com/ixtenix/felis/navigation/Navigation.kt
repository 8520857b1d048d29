package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.media.util.BundleProvider
import navigation.BaseNavigator
import navigation.Destination

interface Navigation {

    fun interface ResultListener {
        fun onResult(sourceId: Int, result: Int, data: Bundle?): Boolean
    }

    fun interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    fun interface BackPressHandler {
        fun handleBackPress(): Boolean
    }

    /**
     * Either id may be null.
     */
    val startDestinationId: Int?

    val currentDestinationId: Int?

    fun onSaveInstanceState(outState: Bundle)

    fun attachContainer(navigationView: ViewGroup)

    /**
     * Unlike observeResults, this registration is not tied to any LifecycleOwner.
     */
    fun addResultListener(listener: ResultListener)

    fun removeResultListener(listener: ResultListener)

    /**
     * The back stack is kept unless clearBackStack is true. args and sourceId are optional.
     */
    fun navigateById(destinationId: Int, clearBackStack: Boolean = false, args: Bundle? = null, sourceId: Int? = null)

    fun navigateDirections(directions: BundleProvider, sourceId: Int? = null)

    fun navigateToDestination(destination: Destination, sourceId: Int? = null)

    fun navigateToDestinations(destinations: List<Destination>, sourceId: Int? = null)

    fun setResult(result: Int, data: Bundle? = null)

    fun canNavigateBack(): Boolean

    fun canNavigate(destination: Destination): Boolean

    fun clearBackStack(clearBackStack: Int? = null)

    /**
     * Each observe* call binds its listener to the given lifecycleOwner.
     */
    fun observeBackPress(lifecycleOwner: LifecycleOwner, listener: BackPressHandler)

    fun observeVisibility(lifecycleOwner: LifecycleOwner, listener: VisibilityListener)

    fun observeResults(lifecycleOwner: LifecycleOwner, listener: ResultListener)

    fun <TArguments> observeArgs(baseNavigator: BaseNavigator<TArguments>)

    /**
     * The host activity's resume and pause. Navigation already follows the activity's lifecycle
     * (its actions wait for STARTED), so nothing more is needed by default.
     */
    fun onResume() {}

    fun onPause() {}

    /**
     * Opens [url] in the web-view screen, locked to [orientation]; a null url opens nothing.
     */
    fun openNativeHtml(url: String?, orientation: Int)

    /**
     * Opens the system settings of this app.
     */
    fun openSettings()
}
