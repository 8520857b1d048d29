/*
 * WebView used to render ad creatives, set up for script-driven content with no scrolling, no
 * focus in touch mode and no forced dark theme. Scripts run by loading a javascript: URL, HTML
 * loads against a fixed base URL, and the view reports no friendly obstructions and placeholder
 * creative metadata.
 */
package ads.webview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;

import java.util.HashMap;
import java.util.Map;

import rendering.CreativeMetadata;

public class AdWebView extends WebView implements AdRendererView {

    public boolean containerInHierarchy = false;

    public AdWebView(Context context) {
        super(context);
        // setForceDarkAllowed only exists from API level 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setFocusableInTouchMode(false);
        getSettings().setJavaScriptEnabled(true);
        // Allows HTTP resources to load inside an HTTPS page.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    public void destroyView() {
        destroy();
    }

    @Override
    public void setChromeClient(WebChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void evaluateScript(String script) {
        loadUrl(String.format("javascript:%s", script));
    }

    @Override
    public void setViewClient(WebViewClient client) {
        setWebViewClient(client);
    }

    @Override
    public CreativeMetadata getCreativeMetadataContext() {
        // Returns new -1 by -1 metadata on every call.
        return new CreativeMetadata(-1.0F, -1.0F);
    }

    @Override
    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        // A new empty map each call, so callers may modify it without affecting later calls.
        return new HashMap<>();
    }

    @Override
    public boolean isContainerInHierarchy() {
        return containerInHierarchy;
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void loadHtml(String html) {
        // Relative URLs and the document origin resolve against the fixed base URL; no history URL
        // is kept.
        loadDataWithBaseURL("http://google.com/", html, "text/html", "UTF-8", null);
    }

    @Override
    public void onDetach() {

    }

    public void setContainerInViewHierarchy(boolean containerInViewHierarchy) {
        this.containerInHierarchy = containerInViewHierarchy;
    }
}
