// Stand-in for the Chartboost ad SDK's click error (the SDK is not served by a registry).
package com.chartboost.sdk.events;

public class ClickError {
}
