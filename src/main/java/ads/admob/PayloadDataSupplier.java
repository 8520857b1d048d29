/*
 * Defers parsing of one ad network's configuration map until invoke runs. The kind picks which
 * companion parses the stored map: 0 gives AdmobPayloadData, 1 PlacementData and 2
 * SupersonicPlacementData, and every other value, including negatives, gives VunglePlacementData.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import java.util.Map;

public final class PayloadDataSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * The map is stored by reference, so later changes to it show up in what invoke parses.
     */
    public final Map data;

    public PayloadDataSupplier(int i, Map map) {
        this.kind = i;
        this.data = map;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Map map = this.data;
        switch (i) {
            case 0:
                // Calling getClass on the companion throws if it is null, before fromMap is
                // reached; every case uses this same pattern.
                AdmobPayloadData.Companion.getClass();
                return AdmobPayloadData.Companion.fromMap(map);
            case 1:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(map);
            case 2:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(map);
            default:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(map);
        }
    }
}
