// Stand-in for the Bigo ad SDK's rewarded video request (the SDK is not served by a registry): the
// slot, activation time and bid a load asks for.
package sg.bigo.ads.api;

public class RewardVideoAdRequest {
    public final String slotId;
    public final int activatedTime;
    public final String bid;

    RewardVideoAdRequest(String slotId, int activatedTime, String bid) {
        this.slotId = slotId;
        this.activatedTime = activatedTime;
        this.bid = bid;
    }

    public static class Builder {
        private String slotId;
        private int activatedTime;
        private String bid;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withActivatedTime(int activatedTime) {
            this.activatedTime = activatedTime;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId, activatedTime, bid);
        }
    }
}
