/*
 * Turns a stored configuration map into one network's placement or payload data only when invoke
 * runs. The kind set at construction picks one of six companion parsers: 0 through 4 each name a
 * type, and any other value falls to YsoPayloadData. Callers must pass the kind that matches the
 * type they expect, because the result comes back as a plain Object.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData;
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData;

import java.util.Map;

import app.payload.YsoPayloadData;

public final class PlacementDataSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Selector for the switch in invoke; for example 3 returns SupersonicPlacementData and 7
     * returns YsoPayloadData.
     */
    public final int kind;
    public final Map data;

    public PlacementDataSupplier(int i, Map map) {
        this.kind = i;
        this.data = map;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Map map = this.data;
        switch (i) {
            case 0:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(map);
            case 1:
                // The companion is read into a local, and getClass throws there if it is null,
                // before fromMap is called on it.
                AmazonHbPayloadData.Companion companion2 = AmazonHbPayloadData.Companion;
                companion2.getClass();
                return AmazonHbPayloadData.Companion.fromMap(map);
            case 2:
                PlacementData.Companion.getClass();
                return PlacementData.Companion.fromMap(map);
            case 3:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(map);
            case 4:
                VunglePlacementData.Companion.getClass();
                return VunglePlacementData.Companion.fromMap(map);
            default:
                YsoPayloadData.Companion.getClass();
                return YsoPayloadData.Companion.fromMap(map);
        }
    }
}
