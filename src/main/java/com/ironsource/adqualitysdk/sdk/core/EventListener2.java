/*
 * Callback with one method for when a Request starts and one for when it fails with a message.
 */
package com.ironsource.adqualitysdk.sdk.core;

public interface EventListener2 {
    void onFailed(Request request, String str);

    void onStarted(Request request);
}
