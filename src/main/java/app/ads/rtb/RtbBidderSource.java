/*
 * Read access to an RTB source's configured bidders, its winning bid, and the winning bid that
 * matches a given adapter.
 */
package app.ads.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.rtb.RtbBidContext;

import java.util.Map;

public interface RtbBidderSource {
    Map<String, RtbBidderPayload> getBidders2();

    RtbBidContext getWinner();

    RtbBidContext findBidderFor(AdAdapter adapter);
}
