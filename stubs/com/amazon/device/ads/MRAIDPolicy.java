// Stand-in for the APS/DTB ad SDK's MRAID policy (the SDK is not served by a registry).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT,
    CUSTOM,
    NONE
}
