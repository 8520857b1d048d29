/*
 * Lazily parses a parameter map into one of seven ad types by a stored index: Admob placement,
 * Admob payload, the sellato adapter's UnityPlacements, Smaato, Supersonic, Yso payload or Pangle
 * placement. Placement and payload parsers are mixed in one switch, so the index decides which of
 * the two kinds comes back. Each invoke parses the referenced map again.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements;
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;

import app.payload.YsoPayloadData;

import app.pangle.PanglePlacementData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class UnityPlacementRouter implements Function0 {
    public final int index;
    public final Map params;

    public UnityPlacementRouter(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override // function.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            case 1:
                AdmobPayloadData.Companion companion2 = AdmobPayloadData.Companion;
                Map params = this.params;
                companion2.getClass();
                return AdmobPayloadData.Companion.fromMap(params);
            case 2:
                // UnityPlacements is imported from the sellato adapter package.
                UnityPlacements.Companion.getClass();
                return UnityPlacements.Companion.fromMap(this.params);
            case 3:
                SmaatoPlacementData.Companion.getClass();
                return SmaatoPlacementData.Companion.fromMap(this.params);
            case 4:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(this.params);
            case 5:
                YsoPayloadData.Companion ysoCompanion = YsoPayloadData.Companion;
                Map ysoParams = this.params;
                ysoCompanion.getClass();
                return YsoPayloadData.Companion.fromMap(ysoParams);
            // Pangle is the fallback for index 6 and every other value outside 0 to 5.
            default:
                PanglePlacementData.Companion.getClass();
                return PanglePlacementData.Companion.fromMap(this.params);
        }
    }
}
