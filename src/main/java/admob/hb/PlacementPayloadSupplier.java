/*
 * Follows the same deferred-parsing pattern over a different set of types: the variant set at
 * construction chooses the companion whose fromMap turns params into a placement or payload object
 * when invoke runs. Each call parses the stored map again.
 */
package admob.hb;

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData;
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData;

import app.payload.YsoPlacementData;

import placements.PlacementsHolder;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class PlacementPayloadSupplier implements kotlin.jvm.functions.Function0 {

    public final int variant;
    public final Map params;

    public PlacementPayloadSupplier(int i, Map map) {
        this.variant = i;
        this.params = map;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 3 select a parser; variant 2 builds a PlacementsHolder rather than one
        // network's data.
        switch (this.variant) {
            case 0:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            case 1:
                AmazonHbPayloadData.Companion companion = AmazonHbPayloadData.Companion;
                Map params = this.params;
                companion.getClass();
                return AmazonHbPayloadData.Companion.fromMap(params);
            case 2:
                PlacementsHolder.Companion companion2 = PlacementsHolder.Companion;
                Map params2 = this.params;
                companion2.getClass();
                return PlacementsHolder.Companion.fromMap(params2);
            case 3:
                YsoPlacementData.Companion.getClass();
                return YsoPlacementData.Companion.fromMap(this.params);
            // Every other variant, for example 4 or -1, parses as InmobiPayloadData.
            default:
                InmobiPayloadData.Companion.getClass();
                return InmobiPayloadData.Companion.fromMap(this.params);
        }
    }
}
