package ads3

import com.ixtenix.inventory.api.core.AdUnits

/** Hears what happens while an ad unit is shown (AdsProvider.show*, start*). */
interface AdUnitEventListener {
    fun onAdRequested(units: AdUnits?)

    fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>)

    fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?)

    fun onAdClicked(units: AdUnits?, adProviderId: String)

    fun onAdCompleted(units: AdUnits?, adProviderId: String)

    fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean)
}
