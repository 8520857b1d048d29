package ads.supersonic

import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData

/** The ironSource placement (appId, instanceId) of an adapter config's placements, as the banner adapter reads it. */
fun Map<String, String>.toSupersonicPlacementData(): SupersonicPlacementData = SupersonicPlacementData.fromMap(this)
