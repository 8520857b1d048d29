// Stand-in for the Chartboost ad SDK's CacheEvent (the SDK is not served by a registry): the ad it is about.
package com.chartboost.sdk.events;

public class CacheEvent {
    public CacheEvent(Object ad) {
    }
}
