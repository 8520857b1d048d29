package app.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest;

/**
 * The bid request that the request steps (app.rtb2.RtbRequestStep) fill, one after another, before
 * RtbBidFetcher lays the payload's OpenRTB request over it.
 */
public class BidRequestWrapper {
    public final RtbRequest request = new RtbRequest();
}
