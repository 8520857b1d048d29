// Stand-in for the Bigo ad SDK's interstitial request (the SDK is not served by a registry): the
// slot and bid a load asks for.
package sg.bigo.ads.api;

public class InterstitialAdRequest {
    public final String slotId;
    public final String bid;

    InterstitialAdRequest(String slotId, String bid) {
        this.slotId = slotId;
        this.bid = bid;
    }

    public static class Builder {
        private String slotId;
        private String bid;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(slotId, bid);
        }
    }
}
