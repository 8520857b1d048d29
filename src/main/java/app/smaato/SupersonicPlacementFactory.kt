package app.smaato

import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData

/**
 * The deferred placement parse the ironSource demand-only rewarded adapter (ads/supersonic/
 * SupersonicRewardedAdapter) hands to lazy: [index] 3, the one case it names, is the ironSource
 * placement (appId, instanceId) of [params].
 */
class SupersonicPlacementFactory(val index: Int, val params: Map<*, *>) : () -> SupersonicPlacementData {
    override fun invoke(): SupersonicPlacementData = SupersonicPlacementData.fromMap(params)
}
