package app.dispatch2

import ads.adapter.AdAdapterListener
import ads3.AdUnitEventListener
import com.ixtenix.inventory.api.core.AdUnits
import loader.ActiveAdLoader

/**
 * The show listener of one ad unit (the AdAdapterListener an adapter reports its show to): the loader
 * its ad came from, the unit, and the engine-side listener told of the show (AdEventTracker.onAdShown).
 */
interface AdShowLoader : AdAdapterListener {
    val loader: ActiveAdLoader
    val adUnits: AdUnits
    val adUnitListener: AdUnitEventListener?
}
