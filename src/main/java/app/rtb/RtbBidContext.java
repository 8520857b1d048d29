package app.rtb;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import adapter.error.AdError2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RtbBidContext {
    public String bidId;
    public boolean isTest;
    public HashMap<String, List<String>> headers = null;
    public String token = null;

    public String placementId;
    public String networkName;
    public String adType;
    public Map<String, String> extras = null;

    public double price = 0;
    public long expiryMillis = 0;
    /** The bid's exp: how many seconds the bidder lets it wait before it is shown. */
    public Long expiration;
    public Double bidFloor;
    public String currency = null;

    public String adId;
    public String creativeId;
    public String campaignId;
    public String revenuePartner;

    public String campaignName;

    public String landingUrl;
    public List<String> impressionUrls;
    public List<String> clickUrls;

    public AdError2 response;

    public RtbResponseBody.SeatBid seatBid;
    public RtbBidderPayload bidderPayload;

    public long receivedAt;

    public final HashMap extraParams = new HashMap();

    /**
     * Call this to append headers to BidContext
     */
    public final void putHeaders(Map<String, List<String>> headers) {
        // A null map is ignored, so the headers field stays null if no headers were ever given.
        if (headers == null) {
            return;
        }
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        // This merges into the existing headers, and a repeated name replaces the earlier list.
        this.headers.putAll(headers);
    }

    /**
     * Returns true if this bid has expired.
     *
     * @return boolean
     */
    public final boolean isExpired() {
        // Zero or negative expiry means the bid never expires. With expiryMillis 1000, the bid
        // counts as expired from time 1000 onward.
        return expiryMillis > 0 && expiryMillis <= System.currentTimeMillis();
    }

    /**
     * Whether this bid may still be shown by the adapter of the given ad unit: it has not expired
     * and, where the bid names a placement, that placement is the ad unit's, or its bidder lists the
     * adapter's renderer (a header-bidding loader's bid that a renderer of another network shows, as
     * the renderers' eligibility check, kotlin.jvm.internal.g_2.r, reads the bidder's renderer ids).
     */
    public final boolean isValidFor(String adUnitName, Object adapter) {
        return !isExpired() && (placementId == null || placementId.equals(adUnitName)
                || (bidderPayload != null && bidderPayload.getRendererIds() != null && adapter instanceof AdAdapter
                    && bidderPayload.getRendererIds().contains(((AdAdapter) adapter).getRendererId())));
    }

    // The bid as the RTB bid processor (app/ads/rtb/RtbBidProcessor) and the renderer read and
    // write it: the same values under that version's names, and the few it holds alone.

    /** The processor's failure, in its own error type; null for a usable bid. */
    public app.ads.result.AdError2 error;
    /** The prebid cache id of the bid's creative. */
    public String cacheId;
    /** The first of the bid's notification URLs. */
    public String notificationUrl;
    /** The app version that goes with the bid to the renderer. */
    public String bidExtras;

    public RtbResponseBody.SeatBid getBid() { return seatBid; }
    public void setBid(RtbResponseBody.SeatBid value) { seatBid = value; }
    public RtbBidderPayload getPayload() { return bidderPayload; }
    public void setPayload(RtbBidderPayload value) { bidderPayload = value; }
    /** The bid's markup (the creative the renderer loads). */
    public String getAdm() { return token; }
    public void setAdm(String value) { token = value; }
    /** Open Measurement on for this bid. */
    public boolean getOm() { return isTest; }
    public void setOm(boolean value) { isTest = value; }
    public String getPartner() { return campaignName; }
    public void setPartner(String value) { campaignName = value; }
    public String getBidderName() { return revenuePartner; }
    public void setBidderName(String value) { revenuePartner = value; }
    public Map<String, String> getBidMap() { return extras; }
    public void setBidMap(Map<String, String> value) { extras = value; }
    public long getValidUntil() { return expiryMillis; }
    // The time a bid is valid until is also its receivedAt, under which the DSP bids carry it
    // (ads/dsp/DspProxy) and the HB renderers' eligibility check (kotlin.jvm.internal.g_2.r) reads it.
    public void setValidUntil(long value) { expiryMillis = value; receivedAt = value; }
    public String getCId() { return campaignId; }
    public void setCId(String value) { campaignId = value; }
    public String getCrId() { return creativeId; }
    public void setCrId(String value) { creativeId = value; }
    public List<String> getImpressions() { return impressionUrls; }
    public void setImpressions(List<String> value) { impressionUrls = value; }
    /** The bid's lifetime in seconds, as the bid gives it. */
    public Integer getExp() { return expiration == null ? null : expiration.intValue(); }
    public void setExp(Integer value) { expiration = value == null ? null : value.longValue(); }

    // The same values as the fetch listener (app/rtb/RtbFetchListener) reads them for rendering.
    public RtbBidderPayload getRenderingControls() { return bidderPayload; }
    public RtbResponseBody.SeatBid getBidDetails() { return seatBid; }
    public boolean getPrimaryRenderOption() { return isTest; }
    public String getTertiaryRenderOption() { return campaignName; }
    public String getSecondaryRenderOption() { return bidExtras; }

    // The same values as the DSP bidder (app/ads/adapters/RtbBidder) and its image-caching processor
    // (ImageCachingAdapter) write them, and the few they hold alone.
    public String getAdapterId() { return placementId; }
    public void setAdapterId(String value) { placementId = value; }
    public long getExpiresAt() { return expiryMillis; }
    public void setExpiresAt(long value) { expiryMillis = value; receivedAt = value; }
    public Long getExpiry() { return expiration; }
    public void setExpiry(Long value) { expiration = value; }
    public boolean getOmEnabled() { return isTest; }
    public void setOmEnabled(boolean value) { isTest = value; }
    public String impressionUrl;
    public String clickUrl;
    /** Where the bid's image was cached on the device before rendering. */
    public String localPath;

    /** Stores an extra object under the given key. */
    public final void putExtra(Object extraMap, String entryKey) {
        // Note the argument order: the value comes first and the key second.
        extraParams.put(entryKey, extraMap);
    }
}
