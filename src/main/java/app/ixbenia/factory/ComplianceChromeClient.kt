/*
 * Supplies the Chrome client for the compliance WebView. Each of its four overrides (console
 * message, alert, confirm, prompt) reads the shared logger, requires it to be non-null and then
 * returns the base WebChromeClient result, so page dialogs and console output keep the platform's
 * default handling.
 */
package app.ixbenia.factory

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.init.LoggerHolder
import java.util.Objects
import org.slf4j.MarkerFactory

/**
 * WebChromeClient used by Compliance WebView.
 */
internal class ComplianceChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        consoleMessage?.sourceId()
        consoleMessage?.messageLevel()
        consoleMessage?.lineNumber()
        consoleMessage?.message()
        // Objects.requireNonNull throws NullPointerException when LoggerHolder.logger is null, so
        // the base handler is never reached in that case.
        Objects.requireNonNull(logger)
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        val logger = LoggerHolder.logger
        MarkerFactory.getMarker("Compliance")
        Objects.requireNonNull(logger)
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
