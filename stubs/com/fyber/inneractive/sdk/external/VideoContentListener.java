// Stand-in for the Fyber (DT Exchange) ad SDK's video progress listener (the SDK is not served by a registry).
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int progress, int length);

    void onCompleted();

    void onPlayerError();
}
