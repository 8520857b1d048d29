/*
 * Holds a type code and a raw map, and parses the map only when invoke is called, running fromMap
 * again on every call. Code 0 gives AmazonPayloadData, 1 UnityPlacements, 2 PlacementData and 3
 * InmobiPlacementData.
 */
package ads.bidding;

import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements;
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData;

import app.pangle.PanglePlacementData;
import ads.placement.PlacementData;

import java.util.Map;

public final class PayloadDataSupplier implements d40.a_2 {
    public final int type;
    public final Map data;

    public PayloadDataSupplier(int type, Map data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // Any code outside 0 to 3, including negative values, falls through to
        // PanglePlacementData.
        switch (type) {
            case 0:
                return AmazonPayloadData.Companion.fromMap(data);
            case 1:
                return UnityPlacements.Companion.fromMap(data);
            case 2:
                return PlacementData.Companion.fromMap(data);
            case 3:
                return InmobiPlacementData.Companion.fromMap(data);
            default:
                return PanglePlacementData.Companion.fromMap(data);
        }
    }
}
