/*
 * Attaches one shared pair of web view client and chrome client to renderer views. Both clients
 * are built once in the constructor, so every view bound by this binder shares the same instances
 * and the same file overrides map.
 */
package ads.webview;

import android.content.Context;

import java.util.Map;

import binding.RendererBinder;

import rendering.RendererView;

import vast.VastRenderer;
import vast.VastTrackingListener;

import config.AdConfig2;

public class AdRendererBinder implements RendererBinder {

    public AdViewClient webViewClient;
    public AdChromeClient chromeClient;

    public AdRendererBinder(VastRenderer callback, VastTrackingListener errorCallback, AdConfig2 navigator, Map<String,String> customFiles, Context context) {
        webViewClient = new AdViewClient(errorCallback, callback, navigator, customFiles, context);
        chromeClient = new AdChromeClient();
    }

    @Override
    public void bindRenderer(RendererView rendererView) {
        // Views that are not AdRendererView are skipped without error.
        if (rendererView instanceof AdRendererView) {
            AdRendererView adWebView = (AdRendererView) rendererView;
            adWebView.setViewClient(webViewClient);
            adWebView.setChromeClient(chromeClient);
        }
    }
}
