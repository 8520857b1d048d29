// Stand-in for the Smaato SDK's rewarded view model and its inner task (the SDK is not served by a
// registry).
package com.smaato.sdk.rewarded.viewmodel;

import com.smaato.sdk.rewarded.view.RewardedAdDelegate;

public class RewardedAdViewModel {
    public final RewardedAdDelegate rewardedAdDelegate = new RewardedAdDelegate();

    public static class a {
        public RewardedAdViewModel this$0;
    }
}
