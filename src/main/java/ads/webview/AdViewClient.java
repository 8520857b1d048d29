/*
 * Web view client for ad creatives that reports page load outcomes to the renderer, serves one-off
 * script overrides and local files, and passes link navigation to the session. Request
 * interception checks the override map first and then a local asset loader, which maps two path
 * prefixes on a fixed asset host to the app's bundled assets and to a public folder in internal
 * storage. Errors go to one of two listeners depending on whether the page had already loaded.
 */
package ads.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.pool.Pair2;

import assets.AssetLoader;

import vast.VastRenderer;
import vast.VastSession;
import vast.VastTrackingListener;

import config.AdConfig2;

public class AdViewClient extends WebViewClient {

    public static final Logger LOG = LoggerFactory.getLogger("O7InvRen");

    public VastTrackingListener errorHandler;
    public VastRenderer        callback;
    public AdConfig2          navigator;
    public Map<String,String>  fileOverrides;
    public AssetLoader         assetLoader;

    public AdViewClient(VastTrackingListener errorHandler, VastRenderer callback, AdConfig2 navigator, Map<String, String> fileOverrides, Context context) {
        this.callback = callback;
        this.errorHandler = errorHandler;
        this.navigator = navigator;
        this.fileOverrides = fileOverrides;
        // Files under the public prefix are read from a folder named public inside the app's
        // private files directory.
        File publicPath = new File(context.getFilesDir(), "public");
        List<Pair2<String,AssetLoader.PathHandler>> pathHandlers = new ArrayList<>();
        pathHandlers.add(new Pair2<>("/assets/", new AssetLoader.AssetsPathHandler(context)));
        pathHandlers.add(new Pair2<>("/public/", new AssetLoader.InternalStoragePathHandler(context, publicPath)));
        List<AssetLoader.PathRule> pathRules = new ArrayList<>();
        // Each prefix and handler pair becomes one rule on the same host, so only requests to that
        // host with a matching prefix reach a handler.
        for (Pair2<String,AssetLoader.PathHandler> entry : pathHandlers) {
            pathRules.add(
                    new AssetLoader.PathRule (
                            "appassets.androidplatform.net",
                            entry.first,
                            false,
                            entry.second
                    )
            );
        }
        assetLoader = new AssetLoader(pathRules);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LOG.debug("as page loading: {} finished.", url);
        callback.onPageLoaded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LOG.debug("onReceivedError");
        // Before the page has loaded an error counts as a load failure; after that it goes to the
        // tracking error listener instead.
        if (!callback.isLoaded()) {
            callback.onLoadFailed(description);
        } else {
            errorHandler.onError(description);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest)  {
        try {
            URL parsedUrl = new URL(webResourceRequest.getUrl().toString());
            String url = parsedUrl.toString();
            LOG.debug(url);
            // An overridden file is served once as a script, everything else goes to the local asset loader.
            String fileName = Uri.parse(url.toLowerCase(Locale.US)).getLastPathSegment();
            // remove makes each override one-shot: a second request for the same file falls
            // through to the asset loader, and the caller's map is changed here.
            String fileContent = fileOverrides.remove(fileName);
            if (fileContent != null) {
                String script = String.format("javascript:%s", fileContent);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(script.getBytes());
                return new WebResourceResponse(
                        "text/javascript",
                        "UTF-8",
                        inputStream
                );
            }
            return assetLoader.handleRequest(Uri.parse(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A URL that java.net.URL cannot parse falls back to WebView's default handling.
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LOG.debug("shouldOverrideUrlLoading: {}", url);
        Uri parsedUrl = Uri.parse(url);
        if (parsedUrl != null) {
            // Every parsed URL goes to the session, whose result decides whether WebView loads it
            // itself.
            return ((VastSession) navigator).handleUri(parsedUrl);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
