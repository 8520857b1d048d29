/*
 * Builds one of several payload objects from a parameter map, but only when invoked: the int fixed
 * at construction picks whose companion fromMap parses the stored map. Every branch gets the same
 * map as given. As a Kotlin Function0 it can be held wherever a no-argument lambda is taken, and
 * each invoke call parses the map again rather than returning an earlier result.
 */
package admob.hb;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData;
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import app.payload.YsoPlacementData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class PayloadDataSupplier implements Function0 {

    public final int variant;
    public final Map params;

    public PayloadDataSupplier(int i, Map map) {
        this.variant = i;
        this.params = map;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 5 each select one parser; for example variant 3 returns
        // SupersonicPlacementData built from params.
        switch (this.variant) {
            case 0:
                AdmobPayloadData.Companion companion = AdmobPayloadData.Companion;
                Map params = this.params;
                companion.getClass();
                return AdmobPayloadData.Companion.fromMap(params);
            case 1:
                AmazonPlacementData.Companion.getClass();
                return AmazonPlacementData.Companion.fromMap(this.params);
            case 2:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(this.params);
            case 3:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(this.params);
            case 4:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(this.params);
            case 5:
                YsoPlacementData.Companion.getClass();
                return YsoPlacementData.Companion.fromMap(this.params);
            // Any other variant, such as 6 or -1, lands here, so an out-of-range variant still
            // yields a payload instead of an error.
            default:
                InmobiPayloadData.Companion.getClass();
                return InmobiPayloadData.Companion.fromMap(this.params);
        }
    }
}
