package app.ads.nat

import ads3.AdUnitEventListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Forwards only provider start, success and failure. Parameters, shown and unit events are
 * dropped.
 */
class AdUnitsCallback(
    private val onProviderSuccess: (String, Boolean) -> Unit,
    private val onProviderFailure: (String) -> Any?,
    private val onProviderStart: (String) -> Any?,
) : AdUnitEventListener {

    override fun onAdParameters(
        adUnits: AdUnits,
        eventId: String?,
        parameters: Map<*, *>
    ) = Unit

    override fun onAdProviderStart(adUnits: AdUnits, adProviderId: String) {
        onProviderStart(adProviderId)
    }

    override fun onAdProviderSuccess(
        adUnits: AdUnits,
        adProviderId: String,
        isFallback: Boolean
    ) {
        // isFallback is passed on as the callback's Boolean argument.
        onProviderSuccess(adProviderId, isFallback)
    }

    override fun onAdUnitShown(adUnits: AdUnits) = Unit

    override fun onAdUnitEvent(
        adUnits: AdUnits,
        adUnitId: String?
    ) = Unit

    override fun onAdProviderFailure(
        adUnits: AdUnits,
        adProviderId: String,
        errorMessage: String?
    ) {
        // Only the provider id is forwarded, and errorMessage is dropped.
        onProviderFailure(adProviderId)
    }
}
