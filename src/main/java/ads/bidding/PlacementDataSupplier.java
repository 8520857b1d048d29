/*
 * Defers parsing a raw params map into one network's placement data until invoke() is called, with
 * type choosing the parser. Each invoke() parses again, so nothing is cached between calls.
 */
package ads.bidding;

import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import ads.placement.NetworkPlacementData;

import functions.Function0;

import java.util.Map;

public final class PlacementDataSupplier implements Function0 {
    public final int type;
    public final Map params;

    public PlacementDataSupplier(int type, Map params) {
        this.type = type;

        this.params = params;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Map map = this.params;
        // Types 0 to 3 pick AmazonPlacementData, NetworkPlacementData, SupersonicPlacementData and
        // VunglePlacementData in that order. Every other value, negative ones included, falls to
        // InmobiPlacementData, so an unknown type never fails.
        switch (i) {
            case 0: {
                AmazonPlacementData.Companion.getClass();
                return AmazonPlacementData.Companion2.fromMap(map);
            }

            case 1: {
                NetworkPlacementData.Companion.getClass();
                return NetworkPlacementData.Companion2.fromMap(map);
            }

            case 2: {
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion2.fromMap(map);
            }

            case 3: {
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion2.fromMap(map);
            }

            default: {
                InmobiPlacementData.Companion.getClass();
                return InmobiPlacementData.Companion2.fromMap(map);
            }
        }
    }
}
