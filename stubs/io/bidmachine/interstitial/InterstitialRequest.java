// Stand-in for the BidMachine ad SDK's interstitial request (the SDK is not served by a registry): the
// bid payload to load from.
package io.bidmachine.interstitial;

public class InterstitialRequest {
    private final String bidPayload;

    private InterstitialRequest(String bidPayload) {
        this.bidPayload = bidPayload;
    }

    public String getBidPayload() {
        return bidPayload;
    }

    public static class Builder {
        private String bidPayload;

        public Builder setBidPayload(String bidPayload) {
            this.bidPayload = bidPayload;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(bidPayload);
        }
    }
}
