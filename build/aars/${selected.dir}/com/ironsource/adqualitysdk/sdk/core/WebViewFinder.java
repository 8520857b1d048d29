package com.ironsource.adqualitysdk.sdk.core;

import android.webkit.WebView;

import java.util.List;

public interface WebViewFinder {
    List<WebView> getWebViews(Object adHolder);
}
