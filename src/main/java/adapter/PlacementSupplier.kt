package adapter

import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData

// Kind 0 builds Supersonic placement data, any other kind builds Vungle placement data.
class PlacementSupplier(val placements: Map<String, String>, val kind: Int) : () -> Any?{

    /**
     * Each call parses the map again. Nothing is cached between calls.
     */
    override fun invoke(): Any? {

        when(kind) {

            0 -> {

                return SupersonicPlacementData.fromMap(placements)
            }
            else -> {

                return VunglePlacementData.fromMap(placements)
            }
        }
    }
}
