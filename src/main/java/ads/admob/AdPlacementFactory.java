/*
 * Lazily parses a parameter map into one of six placement-style objects chosen by a stored index.
 * The targets are Admob, Smaato, Bidmachine, PlacementsHolder, Supersonic and Yso. The map is held
 * by reference and parsed again on each invoke.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData;
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;

import app.payload.YsoPayloadData;

import placements.PlacementsHolder;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class AdPlacementFactory implements Function0 {
    public final int index;
    public final Map params;

    public AdPlacementFactory(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            case 1:
                SmaatoPlacementData.Companion.getClass();
                return SmaatoPlacementData.Companion.fromMap(this.params);
            case 2:
                BidmachinePlacementData.Companion.getClass();
                // Bidmachine is read through parse, not fromMap.
                return BidmachinePlacementData.Companion.parse(this.params);
            case 3:
                // PlacementsHolder comes from the placements package rather than an ad network
                // adapter.
                PlacementsHolder.Companion companion = PlacementsHolder.Companion;
                Map params = this.params;
                companion.getClass();
                return PlacementsHolder.Companion.fromMap(params);
            case 4:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(this.params);
            // The fallback for indexes outside 0 to 4 yields Yso payload data, not a placement
            // class.
            default:
                YsoPayloadData.Companion companion2 = YsoPayloadData.Companion;
                Map ysoParams = this.params;
                companion2.getClass();
                return YsoPayloadData.Companion.fromMap(ysoParams);
        }
    }
}
