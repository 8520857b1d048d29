// Stand-in for the Chartboost ad SDK's ImpressionEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class ImpressionEvent {
    public ImpressionEvent(Object ad) {
    }
}
