/*
 * Holds a type code and a raw map, and parses the map only when invoke is called, running fromMap
 * again on every call. Code 0 gives AmazonHbPayloadData, 1 UnityPlacements and 2
 * SmaatoPlacementData.
 */
package ads.bidding;

import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData;
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements;
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData;
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData;

import java.util.Map;

public final class HbPayloadDataSupplier implements d40.a_2 {
    public final int type;
    public final Map data;

    public HbPayloadDataSupplier(int type, Map data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // Any other code, including negative values, falls through to InmobiPlacementData.
        switch (type) {
            case 0:
                return AmazonHbPayloadData.Companion.fromMap(data);
            case 1:
                return UnityPlacements.Companion.fromMap(data);
            case 2:
                return SmaatoPlacementData.Companion.fromMap(data);
            default:
                return InmobiPlacementData.Companion.fromMap(data);
        }
    }
}
