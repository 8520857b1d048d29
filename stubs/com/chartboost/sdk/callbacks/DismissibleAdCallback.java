// Stand-in for the Chartboost ad SDK's callback of a dismissible ad (the SDK is not served by a registry).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

public interface DismissibleAdCallback extends AdCallback {
    void onAdDismiss(DismissEvent event);
}
