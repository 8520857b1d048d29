/*
 * Prepares the player WebView and the objects that serve its page. configure sets a transparent
 * background at once, posts a series of setup tasks to the handler, and builds the script host,
 * view event, event router and message queue objects. It joins all script asset contents into one
 * string for the InterceptClient and maps the /assets/ path on the intercept host to the app's
 * assets, returning these objects in a WebViewComponents holder. The private helpers each change
 * one WebView setting, and the public apply methods forward to them one to one.
 */
package com.jwplayer.webview.setup;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import androidx.appcompat.widget.h1_2;

import app.callbacks.TaskRunnable;
import app.layout.LayoutTask;
import app.player.PlayerUserAgent;
import app.player.events.DependencyHolder;
import app.pool.Pair2;
import app.sqlite.DatabaseTask;
import app.tasks.AdapterInitTask;
import app.tasks.TaskRunner;
import app.tasks3.SdkInitRunnable;
import app.tasks3.WebViewRunnable;
import app.tasks4.RunnableTask;

import com.amazon.aps.shared.util.c_2;
import com.amazon.device.ads.MainThreadTask;
import com.applovin.impl.mediation.PostedTask;

import java.util.ArrayList;

import playback.Constants;

import scripthost.ScriptHostSetup;
import scripthost.ViewEventSetup;

import scripts.ErrorReporter;
import scripts.ScriptAsset;

import settings.PlaybackSettings;

import webassets.AssetLoader;

import webbridge.MessageQueue;
import webbridge.PlayerEventRouter;
import webbridge.WebPageConfig;
import webbridge.WebScriptHost;

import webclient.ChromeClient;
import webclient.InterceptClient;

public final class WebViewConfigurator {

    /**
     * Holds what configure builds; config receives the MessageQueue and ads receives the
     * PlayerEventRouter.
     */
    public static final class WebViewComponents {
        public final InterceptClient interceptClient;
        public final ScriptHostSetup bridge;
        public final PlayerEventRouter ads;
        public final WebPageConfig config;
        public final ViewEventSetup eventSender;

        public WebViewComponents(InterceptClient interceptClient, ScriptHostSetup bridge, PlayerEventRouter ads, WebPageConfig config, ViewEventSetup eventSender) {
            this.interceptClient = interceptClient;
            this.bridge = bridge;
            this.ads = ads;
            this.config = config;
            this.eventSender = eventSender;
        }
    }

    /**
     * setBackgroundColor runs at once on the calling thread, 0 being fully transparent; every
     * posted task runs later, in posting order, on the handler's thread, so none has taken effect
     * when this returns.
     */
    public static WebViewComponents configure(WebView webView, Context context, Handler handler, DependencyHolder deps, PlaybackSettings playback, ErrorReporter errorReporter, WebScriptHost scriptHost) {
        webView.setBackgroundColor(0);
        Integer configValue = Constants.CONFIG_VALUE;

        handler.post(SdkInitRunnable.KIND_TWO);
        handler.post(new h1_2(webView, 14));
        handler.post(new RunnableTask(webView, 2, 0));
        handler.post(new AdapterInitTask(webView, 24));
        handler.post(new TaskRunnable(webView, context, 24));
        handler.post(new DatabaseTask(webView, 20));
        handler.post(new LayoutTask(webView, 17));
        handler.post(new WebViewRunnable(webView, 1));
        handler.post(new MainThreadTask(webView, 9));
        handler.post(new TaskRunner(webView, 17));
        handler.post(new c_2(webView, deps, errorReporter, 4));

        ScriptHostSetup scriptHostSetup = new ScriptHostSetup(context, webView, handler, scriptHost);
        ViewEventSetup viewEventSetup = new ViewEventSetup(handler, webView);
        PlayerEventRouter playerEventRouter = new PlayerEventRouter();
        MessageQueue messageQueue = new MessageQueue();

        // Contents are appended in list order with no separator, and the joined text is passed to
        // InterceptClient as its contentSecurityPolicy argument.
        StringBuilder sb = new StringBuilder();
        for (ScriptAsset asset : deps.services.scripts) {
            sb.append(asset.getContent());
        }
        final String contentSecurityPolicy = sb.toString();

        // Only the /assets/ prefix is registered; each pair added here becomes one PathRule on the
        // intercept host.
        ArrayList<Pair2<String, AssetLoader.RequestHandler>> handlers = new ArrayList<>();
        AssetLoader.AssetsHandler assetsHandler = new AssetLoader.AssetsHandler(context);
        handlers.add(new Pair2<>("/assets/", assetsHandler));

        ArrayList<AssetLoader.PathRule> staticRules = new ArrayList<>();
        for (Pair2<String, AssetLoader.RequestHandler> pair : handlers) {
            String prefix = pair.first;
            AssetLoader.RequestHandler requestHandler = pair.second;
            // The page that PlayerPageLoader loads uses this host and prefix as its base URL, so
            // its relative script names fall under this rule.
            staticRules.add(new AssetLoader.PathRule("intercept.example", prefix, false, requestHandler));
        }

        AssetLoader assetLoader = new AssetLoader(staticRules);
        InterceptClient interceptClient = new InterceptClient(context, assetLoader, playback, contentSecurityPolicy);
        // The client is posted along with the WebView as the last task, and the returned holder
        // keeps the same instance.
        handler.post(new PostedTask(webView, interceptClient, 11));

        return new WebViewComponents(interceptClient, scriptHostSetup, playerEventRouter, messageQueue, viewEventSetup);
    }

    private static void hideVerticalScrollbar(WebView webView) { webView.setVerticalScrollBarEnabled(false); }
    private static void hideHorizontalScrollbar(WebView webView) { webView.setHorizontalScrollBarEnabled(false); }
    private static void enableDomStorage(WebView webView) { webView.getSettings().setDomStorageEnabled(true); }
    private static void allowUniversalAccessFromFile(WebView webView) { webView.getSettings().setAllowUniversalAccessFromFileURLs(true); }
    private static void enableJavaScript(WebView webView) { webView.getSettings().setJavaScriptEnabled(true); }
    /**
     * Mode 2 is WebSettings.LOAD_NO_CACHE, so loads do not use the cache.
     */
    private static void setCacheMode2(WebView webView) { webView.getSettings().setCacheMode(2); }
    private static void useWideViewPort(WebView webView) { webView.getSettings().setUseWideViewPort(true); }
    /**
     * The setting is static and covers every WebView in the process.
     */
    private static void enableDebugging() { WebView.setWebContentsDebuggingEnabled(true); }
    /**
     * type is a View.LAYER_TYPE_* value; null means no Paint for the layer.
     */
    private static void setLayerType(WebView webView, int type) { webView.setLayerType(type, null); }
    /**
     * The user agent string comes from PlayerUserAgent for the given context.
     */
    private static void setUserAgent(WebView webView, Context context) { webView.getSettings().setUserAgentString(PlayerUserAgent.buildUserAgent(context)); }
    /**
     * Lets media start without a user gesture.
     */
    private static void allowAutoplay(WebView webView) { webView.getSettings().setMediaPlaybackRequiresUserGesture(false); }
    /**
     * The chrome client gets the primary dependency set's chrome host and the error reporter.
     */
    private static void setChromeClient(WebView webView, DependencyHolder deps, ErrorReporter reporter) { webView.setWebChromeClient(new ChromeClient(deps.deps.chromeHost, reporter)); }
    private static void setWebClient(WebView webView, InterceptClient client) { webView.setWebViewClient(client); }

    /**
     * Public entry points; each forwards to exactly one private helper above.
     */
    public static void applyWideViewPort(WebView webView) { useWideViewPort(webView); }
    public static void applyDebugging() { enableDebugging(); }
    public static void applyChromeClient(WebView webView, DependencyHolder deps, ErrorReporter reporter) { setChromeClient(webView, deps, reporter); }
    public static void applyJavaScript(WebView webView) { enableJavaScript(webView); }
    public static void applyUniversalAccess(WebView webView) { allowUniversalAccessFromFile(webView); }
    public static void applyWebClient(WebView webView, InterceptClient client) { setWebClient(webView, client); }
    public static void applyUserAgent(WebView webView, Context context) { setUserAgent(webView, context); }
    public static void applyAutoplay(WebView webView) { allowAutoplay(webView); }
    public static void applyHorizontalScrollbar(WebView webView) { hideHorizontalScrollbar(webView); }
    public static void applyDomStorage(WebView webView) { enableDomStorage(webView); }
    public static void applyLayerType(WebView webView, int type) { setLayerType(webView, type); }
    public static void applyVerticalScrollbar(WebView webView) { hideVerticalScrollbar(webView); }
}
