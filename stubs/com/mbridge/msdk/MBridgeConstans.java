// Stand-in for the Mintegral (MBridge) ad SDK's privacy constants (the SDK is not served by a
// registry).
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static final String AUTHORITY_GENERAL_DATA = "authority_general_data";
    public static final int IS_SWITCH_ON = 1;
    public static final int IS_SWITCH_OFF = 0;
    public static final String PROPERTIES_UNIT_ID = "unit_id";
    public static final String PROPERTIES_AD_NUM = "ad_num";
    public static final String NATIVE_VIDEO_WIDTH = "native_video_width";
    public static final String NATIVE_VIDEO_HEIGHT = "native_video_height";

    private MBridgeConstans() {
    }
}
