/*
 * Turns a parameter map into a typed ad network object by choosing the network's parser from an
 * int index fixed at construction. As a Function0 it parses nothing until invoke is called, so the
 * index and map can be held and parsed later. Each invoke calls the chosen parser again on the
 * same map.
 */
package ads.admob;

import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData;
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData;
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachinePlacementData;
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData;
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData;
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData;

import kotlin.jvm.functions.Function0;

import java.util.Map;

public final class AdPayloadFactory implements Function0 {
    public final int index;
    public final Map params;

    /**
     * The map is stored by reference, not copied, so changes made to it before invoke are seen by
     * the parse.
     */
    public AdPayloadFactory(int i, Map map) {
        this.index = i;
        this.params = map;
    }

    @Override
    public final Object invoke() {
        // Index 0 builds Admob payload data and index 1 Admob placement data. Any index other than
        // 0 to 4 yields Dorlebex placement data.
        switch (this.index) {
            case 0:
                AdmobPayloadData.Companion companion2 = AdmobPayloadData.Companion;
                Map params = this.params;
                // The getClass result is unused; the call only touches the companion before
                // fromMap runs.
                companion2.getClass();
                return AdmobPayloadData.Companion.fromMap(params);
            case 1:
                AdmobPlacementData.Companion.getClass();
                return AdmobPlacementData.Companion.fromMap(this.params);
            case 2:
                SmaatoPayloadData.Companion.getClass();
                return SmaatoPayloadData.Companion.fromMap(this.params);
            case 3:
                // Bidmachine's companion exposes parse rather than fromMap, unlike the other
                // networks here.
                BidmachinePlacementData.Companion.getClass();
                return BidmachinePlacementData.Companion.parse(this.params);
            case 4:
                SupersonicPlacementData.Companion.getClass();
                return SupersonicPlacementData.Companion.fromMap(this.params);
            default:
                DorlebexPlacementData.Companion.getClass();
                return DorlebexPlacementData.Companion.fromMap(this.params);
        }
    }
}
