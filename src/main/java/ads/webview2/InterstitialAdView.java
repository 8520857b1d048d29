/*
 * A BaseAdView around an AdWebView held in the public webView field. Nothing here assigns that
 * field, so it stays null until it is set from outside. Most calls forward to the web view only
 * when it is non-null, but evaluateScript, getCreativeMetadataContext and detachWebView use it
 * directly. loadHtml does not load anything: it stores the HTML in pendingUrl and notifies the
 * VastRenderer. The clickable flag and the visible flag in AdSettings are read by
 * WebViewTouchListener and isContainerInHierarchy.
 */
package ads.webview2;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import ads.base.AdViewConfig;
import ads.base.BaseAdView;
import ads.creative.CreativeMetadata;
import ads.vast.VastRenderer;
import ads.views.AdSettings;
import ads.webview.AdRendererView;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterstitialAdView extends BaseAdView implements AdRendererView {

    public Logger logger = LoggerFactory.getLogger("O7InvRen");

    /**
     * Starts true; while it is true, WebViewTouchListener marks the settings loaded on down and up
     * touches.
     */
    public boolean clickable = true;

    public AdSettings viewProperties;
    public AdWebView webView;
    public String pendingUrl;
    public VastRenderer controller;

    public InterstitialAdView(Context context, int id, VastRenderer ctrl, AdViewConfig config) {
        super(context, config);
        this.viewProperties = new AdSettings(context);
        this.controller = ctrl;
        setId(id);
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void destroyView() {
        if (webView != null) {
            webView.destroyView();
        }
    }

    @Override
    public void setChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public void evaluateScript(String script) {
        // Unlike the null-checked forwarders, this throws NullPointerException when no web view is
        // set.
        Objects.requireNonNull(webView);
        // The script runs as a javascript: URL; for example, "start()" becomes
        // "javascript:start()".
        webView.loadUrl(String.format("javascript:%s", script));
    }

    @Override
    public void setViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    @Override
    public View getAdView() {
        return webView;
    }

    @Override
    public CreativeMetadata getCreativeMetadataContext() {
        // No null check here, so this throws NullPointerException when webView is null.
        return webView.getCreativeMetadataContext();
    }

    @Override
    public void onDetach() {

    }


    public AdSettings getViewProperties() {
        return viewProperties;
    }

    public AdWebView getWebView() {
        return webView;
    }

    @Override
    public boolean isContainerInHierarchy() {
        // Returns the stored flag set by setInContainerViewHierarchy, not a live check of the view
        // tree.
        return viewProperties.visible;
    }

    @Override
    public void loadHtml(String adHtmlString) {
        this.pendingUrl = adHtmlString;
        // The field holds HTML despite its name, and it is set before the controller is notified
        // so that the controller can read it.
        controller.onHtmlLoaded();

    }


    public void detachWebView() {
        // The touch listener is cleared before the view is removed; a null webView throws here.
        webView.setOnTouchListener(null);
        removeView(webView);
    }


    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    public void setClickable(boolean clickable) {
        // Only the local flag changes; super is not called, so the View's own clickable state
        // stays as it was.
        this.clickable = clickable;
    }


    /**
     * setter
     *
     * @param inContainerViewHierarchy visibility hierarchy setter
     */
    public void setInContainerViewHierarchy(boolean inContainerViewHierarchy) {
        this.viewProperties.visible = inContainerViewHierarchy;
    }


}
