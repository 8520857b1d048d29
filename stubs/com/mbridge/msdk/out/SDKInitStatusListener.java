// Stand-in for the Mintegral (MBridge) ad SDK's init listener (the SDK is not served by a registry).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
