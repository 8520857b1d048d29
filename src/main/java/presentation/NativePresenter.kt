package presentation

import android.app.Activity
import android.view.View
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener

/**
 * Presenter interface for native ads.
 * Handles loading and native ad views.
 */
internal interface NativePresenter {
    /**
     * isReady reports whether this load left an ad that bindViews can use.
     */
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    /**
     * Check if a native ad is loaded and ready to display.
     */
    fun isReady(): Boolean

    /**
     * Binds the native ad to the given views.
     *
     * @param activity the current activity
     * @param listener event listener for the ad
     * @param views the views to bind the ad to, by key
     */
    fun bindViews(
        activity: Activity,
        listener: AdUnitEventListener,
        views: Map<String, View>,
    )

    /**
     * There is no show method here, because display happens through bindViews.
     */
    fun reset()
}
