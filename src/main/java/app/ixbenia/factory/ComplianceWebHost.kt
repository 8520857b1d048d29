/*
 * Defines the contract for owning one compliance WebView and its bridge: initialize creates both,
 * updateComplianceData pushes new JSON to the page, and destroyWebView releases them.
 */
package app.ixbenia.factory

import android.app.Activity
import android.webkit.WebView
import app.data.JsonSerializer

internal interface ComplianceWebHost {
    val webView: WebView?
    val webApp: ComplianceWebAppInterface?

    fun initialize(
        activity: Activity,
        url: String,
        jsonData: String,
        listener: ComplianceListener,
        showProgress: Boolean,
        jsonParser: JsonSerializer,
    )

    fun updateComplianceData(jsonData: String)

    fun destroyWebView()

    fun setViewId(id: Int)
}
