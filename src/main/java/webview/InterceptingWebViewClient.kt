/*
 * Watches a WebView's navigation. Links matching two external patterns go to openUrl. The loaded
 * or error callback fires only for events on the most recently started URL.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import externallinks.openUrl

internal class InterceptingWebViewClient(
    private val activity: FragmentActivity,
    private val onPageLoaded: CloseButtonUpdater,
    private val onLoadError: (showError: Boolean) -> Unit
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?): Boolean {
        // Both overloads funnel into handleExternalUrl. A null request or URL lets the WebView
        // load normally.
        request?.url?.let {
            val url = request.url.toString()
            return handleExternalUrl(url)
        }
        return false
    }

    private fun handleExternalUrl(url: String): Boolean {
        // Each pattern needs at least one character after the host, so a bare host URL stays in
        // the WebView.
        val REGEX_DISCORD = "https://(www\\.)?discord.gg(.)+"
        val REGEX_FACEBOOK = "https://(www\\.)?facebook.com(.)+"

        listOf(REGEX_DISCORD, REGEX_FACEBOOK).forEach {
            // Discord and Facebook links are opened through an activity instead of the WebView
            if (url.matches(it.toRegex())) {
                // A match returns openUrl's own result, so a false result still lets the WebView
                // load the link.
                return url.openUrl(activity)
            }
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return url?.let { handleExternalUrl(it) } ?: false
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // A commit for any URL other than the one last started is ignored.
        if (url == lastUrl) onPageLoaded()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        lastUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        val failingUrl: String = request.url.toString()
        // Errors for other resources are ignored. Clearing lastUrl stops a later commit of this
        // URL from revealing the page.
        if (failingUrl.equals(lastUrl)) {
            lastUrl = null
            onLoadError(true)
        }
    }

    var lastUrl: String? = null
}
