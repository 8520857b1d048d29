/*
 * Creates each renderer view as a new AdWebView already flagged as sitting in the view hierarchy.
 */
package ads.webview;

import android.content.Context;

import binding.RendererViewFactory;

import rendering.RendererView;

public class AdRendererFactory implements RendererViewFactory {

    @Override
    public RendererView createRendererView(Context context) {
        AdWebView webView = new AdWebView(context);
        webView.setContainerInViewHierarchy(true);
        return webView;
    }

}
