/*
 * Creates uncached ApiRequest objects for a URL at NORMAL priority, and offers release methods for
 * requests and keys that forward to private methods with empty bodies.
 */
package com.jwplayer.webview.setup;

import httprequest.ApiRequest;

import network.NetworkRequest;

import priority.Priority;

public final class RequestFactory {
    public static ApiRequest createRequest(String url) {
        ApiRequest request = new ApiRequest(
            0,
            url,
            com.applovin.impl.sdk.nativeAd.c_2.l,
            Priority.NORMAL
        );
        // Caching is switched off on every request this factory makes.
        request.shouldCache = false;
        return request;
    }

    private static void discardRequest(NetworkRequest networkRequest) {
    }

    public static void releaseRequest(NetworkRequest networkRequest) {
        discardRequest(networkRequest);
    }

    private static void discardKey(String key) {
    }

    public static void releaseKey(String key) {
        discardKey(key);
    }
}
