package com.ixtenix.felis.ixbenia

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.loading.Loader
import org.json.JSONObject
import java.util.HashMap

interface IxbeNiaView : Loader<FragmentActivity> {
    fun setLoading(loading: Boolean)
    fun loadConfiguration(configuration: String)
    fun setProviderId(providerId: String, disabled: Boolean)
    fun showDialog()
    fun setCallback(ixbeNiaCallback: IxbeNiaCallback)
    fun setAdProviderId(adProviderId: String)
    fun show()
    fun start()
    /**
     * In the manager, true also navigates back to the game, while false only tears the layout
     * down.
     */
    fun hide(userInitiated: Boolean)

    /**
     * The manager stores this callback, also gives it to the reward timer as its listener, and
     * passes it to each adapter it builds.
     */
    /**
     * Fills the wall's native-ad row: isReady when an ad is loaded, handleEvent binds it to the
     * named views and says whether it shows.
     */
    interface IxbeNiaController {
        val isReady: Boolean get() = false
        fun handleEvent(views: Map<String, View>, params: Map<String, Any>): Boolean = false
        /** The reward timer pauses the row while its reward is active; no network row here to pause. */
        fun setPaused(paused: Boolean) = Unit
    }

    interface IxbeNiaCallback : IxbeNiaController {
        // The row's controller is this callback under the adapter's names: an available ad is a
        // ready one, and the row's views and params go to onRewardsReceived in that order.
        override val isReady: Boolean get() = isAdAvailable()
        override fun handleEvent(views: Map<String, View>, params: Map<String, Any>) =
            onRewardsReceived(HashMap(views), HashMap(params))
        fun isAdAvailable(): Boolean
        fun setAdLoading(loading: Boolean)
        fun onIxbeNiaShown()
        fun onConfigReceived(config: JSONObject?)
        fun onBannerAttached(bannerContainer: ViewGroup?)
        fun onHeaderShown()
        fun onRewardsReceived(rewards: HashMap<*, *>, videos: HashMap<*, *>): Boolean
        fun onHeaderHidden()
        fun onHasContent(hasMiniGames: Boolean)
        fun onProviderChanged(provider: String?)
        fun onIxbeNiaClosed()
    }
}
