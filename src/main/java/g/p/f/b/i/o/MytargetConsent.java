package g.p.f.b.i.o;

import com.ixtenix.inventory.navidad.adapters.mytarget.payload.MytargetPayloadData;
import com.my.target.common.MyTargetPrivacy;

import java.util.Map;

import ad.adapters.IbaStatus;

/**
 * The myTarget consent of one network (navidad's MytargetAdAdapterFactory hands
 * {@code MytargetConsent.a(networkId)} to each adapter it builds): before a load the adapter applies the
 * payload's data-sharing flag ("aDS", which the factory copies from the config) to the SDK as the
 * user's consent; the filter request reports it as the IBA status.
 */
public class MytargetConsent {

    private static MytargetConsent instance;

    public final String network;

    private IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;

    public MytargetConsent(String network) {
        this.network = network;
    }

    /** Only the first caller's network is used; later calls return the same object. */
    public static MytargetConsent a(String network) {
        if (instance == null) {
            instance = new MytargetConsent(network);
        }
        return instance;
    }

    /** The payload's "aDS" flag; any value but a true Boolean does not allow data sharing. */
    public static MytargetPayloadData payloadOf(Map<String, ?> payload) {
        return new MytargetPayloadData(Boolean.TRUE.equals(payload.get("aDS")));
    }

    public void applyConsent(MytargetPayloadData payload) {
        boolean allowed = payload.isDataSharingAllowed();
        MyTargetPrivacy.setUserConsent(allowed);
        ibaStatus = allowed ? IbaStatus.IBA_SET_TO_TRUE : IbaStatus.IBA_SET_TO_FALSE;
    }

    public IbaStatus getIbaStatus() {
        return ibaStatus;
    }
}
