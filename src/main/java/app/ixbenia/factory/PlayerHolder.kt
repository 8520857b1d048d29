package app.ixbenia.factory

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

/**
 * WebViewClient of the compliance web app: requests to the asset loader's domain are answered
 * from the app's assets and internal storage; anything else goes to the network as usual.
 */
internal class PlayerHolder(private val assetLoader: WebViewAssetLoader) : WebViewClient() {
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        assetLoader.shouldInterceptRequest(request.url)
}
