/*
 * Defers turning a stored configuration map into typed data until invoke runs, with the kind
 * choosing the parser. Kind 0 gives AdmobPayloadData, 1 AdmobPlacementData and 2
 * BidmachinePlacementData, and every other value gives InmobiPlacementData.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData;
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class PayloadPlacementSupplier implements Function0 {
    public final int kind;
    /**
     * The map is parsed again on each invoke call, so the result reflects its contents at that
     * moment.
     */
    public final Map data;

    public PayloadPlacementSupplier(int i, Map map) {
        this.kind = i;
        this.data = map;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Map map = this.data;
        switch (i) {
            case 0:
                AdmobPayloadData.Companion.getClass();
                return AdmobPayloadData.Companion.fromMap(map);
            case 1:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(map);
            case 2:
                BidmachinePlacementData.Companion.getClass();
                // This companion's entry point is parse rather than fromMap; the map is passed to
                // it in the same way.
                return BidmachinePlacementData.Companion.parse(map);
            default:
                InmobiPlacementData.Companion.getClass();
                return InmobiPlacementData.Companion.fromMap(map);
        }
    }
}
