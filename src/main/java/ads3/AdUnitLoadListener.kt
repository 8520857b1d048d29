package ads3

import com.ixtenix.inventory.api.core.AdUnits

/** Hears how a load of an ad unit (AdsProvider.load*) ends. */
interface AdUnitLoadListener {
    fun onAdLoaded(units: AdUnits)

    fun onAdLoadFailed(units: AdUnits)
}
