// Stand-in for the APS/DTB ad SDK's slot size (the SDK is not served by a registry).
package com.amazon.device.ads;

public class DTBAdSize {
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public String getSlotUUID() {
        return slotUuid;
    }

    /** The full-screen interstitial slot: no fixed size. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(9999, 9999, slotUuid);
        }
    }

    /** A video slot of the given player size. */
    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUuid) {
            super(width, height, slotUuid);
        }
    }
}
