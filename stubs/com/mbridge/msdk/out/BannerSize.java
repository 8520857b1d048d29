// Stand-in for the Mintegral (MBridge) ad SDK's banner size: a size type and an optional width and
// height (the SDK is not served by a registry).
package com.mbridge.msdk.out;

public class BannerSize {
    public BannerSize(int type, int width, int height) {
    }
}
