// Stand-in for the Chartboost ad SDK's DismissEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class DismissEvent {
    public DismissEvent(Object ad) {
    }
}
