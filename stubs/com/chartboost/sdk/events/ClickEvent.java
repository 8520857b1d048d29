// Stand-in for the Chartboost ad SDK's ClickEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class ClickEvent {
    public ClickEvent(Object ad) {
    }
}
