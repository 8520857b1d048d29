// Stand-in for the Chartboost ad SDK's start callback (the SDK is not served by a registry): a null
// error means the SDK started.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

public interface StartCallback {
    void onStartCompleted(StartError error);
}
