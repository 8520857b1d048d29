/*
 * Acts as the two-way bridge between the compliance page and Kotlin. The page calls the
 * @JavascriptInterface methods, which run on a WebView bridge thread and post listener callbacks
 * onto a coroutine scope built from the injected dispatcher. Kotlin talks back by formatting
 * "compliance.<method>(<arg>);" and evaluating it in the WebView. The page's data request is
 * answered from the mutable complianceDataJson, which the host may replace. onShown ends the
 * loading phase by applying the background colour, handing over the payload and dismissing the
 * progress dialog.
 */
package app.ixbenia.factory

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.compliance.ui.ComplianceProgressDialog
import app.data.JsonSerializer
import app.init.LoggerHolder
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import java.io.IOException
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.slf4j.MarkerFactory

/**
 * Java interface provided to the WebView that allows for basic UI interaction with the Compliance Web App.
 */
internal class ComplianceWebAppInterface(
    val activity: Activity,
    val webView: WebView,
    var complianceDataJson: String,
    val pluginListener: ComplianceListener,
    mainDispatcher: CoroutineDispatcher,
    val jsonParser: JsonSerializer,
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings.
     * ComplianceWebHostImpl.destroyWebView cancels this scope, after which pending dispatches and
     * callbacks do not run.
     */
    val scope = CoroutineScope(mainDispatcher + SupervisorJob())

    var active = true

    //default color
    var backgroundColor = Color.WHITE

    /**
     * Created and shown by ComplianceWebHostImpl.initialize when showProgress is true; cleared by
     * hideProgress.
     */
    var progressDialog: ComplianceProgressDialog? = null

    /**
     * Nulling the field makes later calls no-ops, so a second onShown does not dismiss twice.
     */
    private fun hideProgress() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    /**
     * quote turns the JSON into a JS string literal, so the page receives a string to parse. For
     * example, {"a":1} is sent as compliance.onComplianceModuleData("{\"a\":1}");
     */
    fun sendComplianceModuleData() {
        dispatchJavascriptMethod(
            "onComplianceModuleData",
            JSONObject.quote(complianceDataJson)
        )
    }

    fun dispatchJavascriptMethod(methodName: String, argument: String) {
        // The argument is inserted verbatim, so callers must pass a valid JS expression;
        // Locale.ROOT keeps formatting independent of the device locale.
        val code = String.format(Locale.ROOT, "compliance.%s(%s);", methodName, argument)
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(LoggerHolder.logger)
        // Launched on the scope so that calls made from bridge threads reach the WebView on the
        // injected dispatcher.
        scope.launch { webView.evaluateJavascript(code, null) }
    }

    fun sendFlag(flagJson: String) {
        dispatchJavascriptMethod("setFlag", JSONObject.quote(flagJson))
    }

    @JavascriptInterface
    fun closeWebApp(reason: Boolean) {
        // Posted to the scope because bridge methods are not invoked on the dispatcher's thread.
        scope.launch { pluginListener.onClosed() }
    }

    fun sendOfflineState(isOffline: Boolean) {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        // For example, sendOfflineState(true) dispatches
        // compliance.setFlag("{\"t\":\"offline\",\"p\":true}");
        val json = JSONObject().apply {
            put("t", "offline")
            put("p", isOffline)
        }.toString()

        sendFlag(json)
    }

    fun sendScreenOrientation(orientation: String) {
        val json = JSONObject().apply {
            put("t", "screenOrientation")
            put("p", orientation)
        }.toString()

        sendFlag(json)
    }

    @JavascriptInterface
    fun getComplianceModuleData() {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        sendComplianceModuleData()
    }

    @JavascriptInterface
    fun onResult(resultJson: String) {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        scope.launch { pluginListener.onResultReceived(resultJson) }
    }

    @JavascriptInterface
    @Throws(IOException::class)
    fun onShown(resultJson: String) {
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(LoggerHolder.logger)
        // A null parse result throws IllegalStateException on the bridge thread before anything is
        // launched.
        val config = jsonParser.fromJsonClass(PreferenceCollectorConfig::class.java, resultJson)
            ?: throw IllegalStateException("Received invalid json: '$resultJson'")
        scope.launch {
            // parseColor throws IllegalArgumentException for an unrecognised colour string.
            // Because it runs first, a bad colour skips both the listener call and hideProgress.
            backgroundColor = Color.parseColor(config.backgroundColor)
            pluginListener.onPreferencesLoaded(config.payload)
            hideProgress()
        }
    }

    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
        // for this URI.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
    }
}
