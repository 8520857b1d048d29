/*
 * Holds at most one WebView and bridge pair at a time. Every member except setViewId checks that
 * it is running on the main thread. initialize builds an asset loader, creates the WebView and
 * bridge, optionally shows a progress dialog, registers the bridge as "complianceBridge", loads
 * the URL and only then stores the pair. destroyWebView clears both fields, which is what allows
 * initialize to run again.
 */
package app.ixbenia.factory

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.webkit.WebView
import app.ads.EnvironmentInfo
import app.compliance.ui.ComplianceProgressDialog
import app.data.JsonSerializer
import java.io.File
import androidx.webkit.WebViewAssetLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel

internal class ComplianceWebHostImpl(
    private val environmentInfo: EnvironmentInfo,
    private val mainDispatcher: CoroutineDispatcher,
) : ComplianceWebHost {

    /**
     * This is read only inside initialize, so it must be set beforehand to take effect; while it
     * is null the WebView gets id 0.
     */
    private var viewId: Int? = null

    private var _webView: WebView? = null
    private var _webApp: ComplianceWebAppInterface? = null

    override val webView: WebView?
        get() {
            checkMainThread()
            return _webView
        }

    override val webApp: ComplianceWebAppInterface?
        get() {
            checkMainThread()
            return _webApp
        }

    private fun checkMainThread() {
        // Looper.isCurrentThread exists only from API 23 (M); older versions compare Thread
        // objects instead.
        val isMainThread = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }
        check(isMainThread) { "Must be called on main thread" }
    }

    override fun setViewId(id: Int) {
        viewId = id
    }

    override fun destroyWebView() {
        checkMainThread()

        _webView?.destroy()
        _webView = null

        // Cancelling the scope stops queued JS dispatches and listener callbacks that would
        // otherwise touch the destroyed WebView.
        _webApp?.scope?.cancel()
        _webApp = null
    }

    override fun initialize(
        activity: Activity,
        url: String,
        dataJson: String,
        pluginListener: ComplianceListener,
        showProgress: Boolean,
        jsonParser: JsonSerializer,
    ) {
        checkMainThread()

        // Throws IllegalStateException if a WebView already exists, so destroyWebView must come
        // between two initializations.
        check(_webView == null)

        val context = activity.applicationContext

        val pathHandlers = mutableListOf<Pair<String, WebViewAssetLoader.PathHandler>>(
            "/assets/" to WebViewAssetLoader.AssetsPathHandler(context), // Serves files from /assets/..
            "/storage/" to WebViewAssetLoader.InternalStoragePathHandler(context, File(environmentInfo.getInternalStoragePath()))
        )

        val assetLoader = WebViewAssetLoader.Builder()
            .setDomain("appassets.androidplatform.net")
            .setHttpAllowed(false)
            .apply { pathHandlers.forEach { (prefix, pathHandler) -> addPathHandler(prefix, pathHandler) } }
            .build()

        val newWebView = WebView(activity)
        val newWebViewInterface = ComplianceWebAppInterface(activity, newWebView, dataJson, pluginListener, mainDispatcher, jsonParser)

        if (showProgress) {
            if (newWebViewInterface.progressDialog == null) {
                newWebViewInterface.progressDialog = ComplianceProgressDialog(newWebViewInterface.activity)
            }
            newWebViewInterface.progressDialog?.show()
        }

        newWebView.webViewClient = PlayerHolder(assetLoader)

        newWebView.webChromeClient = ComplianceChromeClient()
        // A scale of 0 leaves the WebView's default scaling in place.
        newWebView.setInitialScale(0)
        newWebView.settings.javaScriptEnabled = true
        newWebView.isFocusable = true
        newWebView.id = viewId ?: 0
        newWebView.requestFocus()

        // Registered before loadUrl, since injected objects become visible to pages loaded after
        // the call.
        newWebView.addJavascriptInterface(newWebViewInterface, "complianceBridge")

        //Load the page
        newWebView.loadUrl(url)

        // Fields are assigned only after setup succeeds, so an exception earlier in initialize
        // leaves the host empty.
        _webView = newWebView
        _webApp = newWebViewInterface
    }

    override fun updateComplianceData(dataJson: String) {
        checkMainThread()

        // Throws IllegalStateException before initialize or after destroyWebView. The stored JSON
        // also answers later getComplianceModuleData calls from the page.
        val webApp = checkNotNull(_webApp)
        webApp.complianceDataJson = dataJson
        webApp.sendComplianceModuleData()
    }
}
