/*
 * Copies a bid's creative id, campaign id and revenue partner into a string map, skipping any that
 * are null or empty. For example, a creativeId of "" adds no creativeId key.
 */
package app.rtb;

import java.util.HashMap;

public final class RtbBidParams extends HashMap<String, String> {

    public RtbBidParams(RtbBidContext context) {
        if (context.creativeId != null && !context.creativeId.isEmpty()) {
            this.put("creativeId", context.creativeId);
        }
        if (context.campaignId != null && !context.campaignId.isEmpty()) {
            this.put("campaignId", context.campaignId);
        }
        if (context.revenuePartner != null && !context.revenuePartner.isEmpty()) {
            this.put("revenuePartner", context.revenuePartner);
        }
    }
}
