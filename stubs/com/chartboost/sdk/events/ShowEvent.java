// Stand-in for the Chartboost ad SDK's ShowEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class ShowEvent {
    public ShowEvent(Object ad) {
    }
}
