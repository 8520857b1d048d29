// Stand-in for the Mintegral (MBridge) ad SDK's privacy constants (the SDK is not served by a
// registry).
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static final String AUTHORITY_GENERAL_DATA = "authority_general_data";
    public static final int IS_SWITCH_ON = 1;
    public static final int IS_SWITCH_OFF = 0;

    private MBridgeConstans() {
    }
}
