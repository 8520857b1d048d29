/*
 * Exposes an ActivityAwareLoader as the IxbeNiaGrid ad type. The icon lookup and the inventory
 * registration work only when the loader is an IxbeNiaGridAdSelector. Both entry points store the
 * activity on the loader first. showAd then checks the stop filter, and loadAd hands off to the
 * show handler.
 */
package ads.gamewallgrid

import android.app.Activity
import ads.blocking.StoppedAdTypeFilter
import ads.fullpage.FullpageAdapterBase
import ads.model.AdFormat
import ads.selection.ActivityAwareLoader
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.dispatch2.AdShowHandler
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.navidad.AdType

class IxbeNiaGridAdType(
    private val loader: ActivityAwareLoader,
    private val showDelegate: AdShowHandler
) : AdType.IxbeNiaGrid {
    /**
     * This is null for any other loader type, so getIcons returns an empty list and init registers
     * nothing.
     */
    private val ixbeNiaAdSelector = loader as? IxbeNiaGridAdSelector

    override fun getIcons(): List<AdIconData> {
        val d = ixbeNiaAdSelector?.storageController
            ?.firstResult(null)?.adapter
            ?.let { it as? FullpageAdapterBase }
            ?.getIconData()
        // The list holds at most one icon, taken from the first stored result's fullpage adapter.
        return d?.let { listOf(it) } ?: emptyList()
    }

    init {
        ixbeNiaAdSelector?.apply {
            // Nothing is registered when inventoryConfig is null.
            appServices.persistenceService.inventoryConfig?.register(adUnit)
        }
    }

    override fun loadAd(
        activity: Activity,
        o7AdsShowCallback: AdUnitEventListener
    ) {

        loader.activity = activity
        showDelegate.handle(activity, o7AdsShowCallback)
    }

    override suspend fun showAd(
        activity: Activity,
        listener: AdUnitLoadListener
    ) {
        loader.activity = activity
        // When GAME_WALL_GRID is stopped, the loader is released and the listener is not passed
        // on.
        when (StoppedAdTypeFilter.AdTypeStopCheck.isStopped(AdFormat.GAME_WALL_GRID)) {
            true -> loader.release()
            else -> loader.loadAd(activity, listener)
        }
    }
}
