package app.ads.nat

import ads3.AdUnitEventListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * Forwards only shown (provider start), dismissed (provider success) and show failure. Requests,
 * clicks and completions are dropped.
 */
class AdUnitsCallback(
    private val onProviderSuccess: (String, Boolean) -> Unit,
    private val onProviderFailure: (String) -> Any?,
    private val onProviderStart: (String) -> Any?,
) : AdUnitEventListener {

    override fun onAdRequested(units: AdUnits?) = Unit

    override fun onAdShown(
        units: AdUnits?,
        adProviderId: String,
        parameters: MutableMap<String, String>
    ) {
        onProviderStart(adProviderId)
    }

    override fun onAdDismissed(
        units: AdUnits?,
        adProviderId: String,
        didComplete: Boolean
    ) {
        // didComplete is passed on as the callback's Boolean argument.
        onProviderSuccess(adProviderId, didComplete)
    }

    override fun onAdClicked(units: AdUnits?, adProviderId: String) = Unit

    override fun onAdCompleted(units: AdUnits?, adProviderId: String) = Unit

    override fun onAdShowFailed(
        units: AdUnits?,
        adProviderId: String,
        message: String?
    ) {
        // Only the provider id is forwarded, and the message is dropped.
        onProviderFailure(adProviderId)
    }
}
