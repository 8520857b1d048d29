/*
 * Lazily parses a parameter map into one of seven ad types selected by a stored index: Admob, Adx,
 * Smaato, PlacementsHolder, tornerel PlacementData, Yso placement data or InMobi payload data.
 * Each invoke reruns the chosen parser on the map, which is held by reference.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData;
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData;
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData;

import app.payload.YsoPlacementData;

import placements.PlacementsHolder;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class AdPlacementRouter implements Function0 {
    public final int index;
    public final Map params;

    public AdPlacementRouter(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            // Identical to case 0, so indexes 0 and 1 parse the same map the same way.
            case 1:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            case 2:
                AdxPlacementData.Companion.getClass();
                return AdxPlacementData.Companion.fromMap(this.params);
            case 3:
                SmaatoPlacementData.Companion.getClass();
                return SmaatoPlacementData.Companion.fromMap(this.params);
            case 4:
                PlacementsHolder.Companion companion = PlacementsHolder.Companion;
                Map params = this.params;
                companion.getClass();
                // Called on the local companion variable rather than the static field, which is
                // the same object.
                return companion.fromMap(params);
            case 5:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 6:
                YsoPlacementData.Companion.getClass();
                return YsoPlacementData.Companion.fromMap(this.params);
            // Any index outside 0 to 6, including negatives, yields InMobi payload data.
            default:
                InmobiPayloadData.Companion.getClass();
                return InmobiPayloadData.Companion.fromMap(this.params);
        }
    }
}
