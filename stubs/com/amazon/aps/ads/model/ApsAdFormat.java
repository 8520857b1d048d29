// Stand-in for the APS ad SDK's ad formats (the SDK is not served by a registry).
package com.amazon.aps.ads.model;

public enum ApsAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
