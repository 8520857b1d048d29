// Stand-in for the APS/DTB ad SDK's bid request callback (the SDK is not served by a registry).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
