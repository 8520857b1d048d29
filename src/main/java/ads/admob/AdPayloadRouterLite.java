/*
 * Lazily parses a parameter map into one of five ad network types chosen by a stored index: Admob
 * payload data, Amazon, Smaato, tornerel PlacementData or Pangle placement data. Each invoke runs
 * the chosen parser again on the map, which is held by reference.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData;
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData;

import app.pangle.PanglePlacementData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class AdPayloadRouterLite implements Function0 {
    public final int index;
    public final Map params;

    public AdPayloadRouterLite(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override // function.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                AdmobPayloadData.Companion companion2 = AdmobPayloadData.Companion;
                Map params = this.params;
                companion2.getClass();
                return AdmobPayloadData.Companion.fromMap(params);
            case 1:
                AmazonPlacementData.Companion.getClass();
                return AmazonPlacementData.Companion.fromMap(this.params);
            case 2:
                SmaatoPayloadData.Companion.getClass();
                return SmaatoPayloadData.Companion.fromMap(this.params);
            case 3:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            // Pangle has no case of its own: index 4, and any other value including negatives,
            // lands here.
            default:
                PanglePlacementData.Companion.getClass();
                return PanglePlacementData.Companion.fromMap(this.params);
        }
    }
}
