/*
 * Sends links to a fixed list of social sites to openUrl instead of loading them in the WebView.
 * It also tracks the most recent page load: pendingUrl is set in onPageStarted. onLoad fires when
 * a commit-visible event matches pendingUrl, and onError fires when an error matches it.
 */
package webfragment

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import externallinks.openUrl

internal class UrlFilterWebViewClient(
    private val activity: FragmentActivity,
    private val onLoad: () -> Unit,
    private val onError: (url: String) -> Unit
) : WebViewClient() {
    private var pendingUrl: String? = null

    private fun handleExternalUrl(url: String): Boolean {
        listOf(
            "discord.gg",
            "facebook.com"
        ).forEach {
            if ("https://(www\\.)?$it(.)+".toRegex().matches(url)) {
                return url.openUrl(activity)
            }
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL means nothing is overridden, so the WebView loads normally.
        return request?.url?.toString()?.let(this::handleExternalUrl) ?: false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return url?.let(this::handleExternalUrl) ?: false
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        pendingUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Events for any URL other than the last started one, such as subresources or superseded
        // pages, are ignored.
        if (url == pendingUrl) {
            onLoad()
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // Below API 23 only this older overload reports errors. From 23 on it is skipped so that
        // the newer overload reports each error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && failingUrl == pendingUrl) {
            pendingUrl = null
            onError(failingUrl)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val failingUrl = request.url.toString()
        if (failingUrl == pendingUrl) {
            // Clearing pendingUrl means a later error for the same load does not call onError a
            // second time.
            pendingUrl = null
            onError(failingUrl)
        }
    }
}
