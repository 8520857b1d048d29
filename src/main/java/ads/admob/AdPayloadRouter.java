/*
 * Parses a parameter map into the payload or placement type of one of seven ad networks, chosen by
 * an index fixed at construction. The networks are Admob, Adx, Amazon, Smaato, the tornerel
 * adapter, Yso and Dorlebex. Nothing is parsed until invoke runs, and each invoke calls the
 * selected parser again on the stored map. Because the map is held by reference, later changes to
 * it affect the next invoke.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData;
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData;
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData;

import app.payload.YsoPayloadData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class AdPayloadRouter implements Function0 {
    public final int index;
    public final Map params;

    public AdPayloadRouter(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indexes 0 and 1 both parse Admob payload data. Any index other than 0 to 6 yields Dorlebex
        // placement data, each time as a new object built from params.
        switch (this.index) {
            case 0:
                AdmobPayloadData.Companion companion2 = AdmobPayloadData.Companion;
                Map params = this.params;
                companion2.getClass();
                return AdmobPayloadData.Companion.fromMap(params);
            case 1:
                // Same parser and map as case 0, so for a given map indexes 0 and 1 give
                // equivalent results; the two differ only in the number stored.
                AdmobPayloadData.Companion repeatCompanion = AdmobPayloadData.Companion;
                Map repeatParams = this.params;
                repeatCompanion.getClass();
                return AdmobPayloadData.Companion.fromMap(repeatParams);
            case 2:
                AdxPayloadData.Companion.getClass();
                return AdxPayloadData.Companion.fromMap(this.params);
            case 3:
                AmazonPlacementData.Companion.getClass();
                return AmazonPlacementData.Companion.fromMap(this.params);
            case 4:
                SmaatoPayloadData.Companion.getClass();
                return SmaatoPayloadData.Companion.fromMap(this.params);
            case 5:
                // PlacementData here is the class from the tornerel adapter package, not any other
                // PlacementData.
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 6:
                // Yso comes from the app.payload package, unlike the adapter-package networks
                // above.
                YsoPayloadData.Companion ysoCompanion = YsoPayloadData.Companion;
                Map ysoParams = this.params;
                ysoCompanion.getClass();
                return YsoPayloadData.Companion.fromMap(ysoParams);
            default:
                DorlebexPlacementData.Companion.getClass();
                return DorlebexPlacementData.Companion.fromMap(this.params);
        }
    }
}
