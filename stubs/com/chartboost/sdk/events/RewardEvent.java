// Stand-in for the Chartboost ad SDK's RewardEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class RewardEvent {
    public RewardEvent(Object ad) {
    }
}
