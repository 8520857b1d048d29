// Stand-in for the Chartboost ad SDK's rewarded callback (the SDK is not served by a registry).
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

public interface RewardedCallback extends DismissibleAdCallback {
    void onRewardEarned(RewardEvent event);
}
