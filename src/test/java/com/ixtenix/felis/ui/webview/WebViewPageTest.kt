/*
 * Opens the web-view destination through a real navigation on a Robolectric host activity and
 * plays the WebView's part by hand. load() fetches the last loaded URL over HTTP and calls the
 * page's client as a WebView would on success or failure. A loopback backend serves and records
 * requests, and a shared NavigationHub answers compliance checks and holds network listeners. The
 * tests then check the page, loading and error views, back handling, reloads and link routing.
 */
package com.ixtenix.felis.ui.webview

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.component.ServiceLocator
import app.compliance.data.ComplianceResult
import backend.LoopbackBackend
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.talkingtomtimerush.R
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import navigation.Destination
import navigation.NavigationHub
import navigation.navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewPageTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    /**
     * Each test instance starts its own backend. stop() shuts it down after every test.
     */
    private val backend = LoopbackBackend()
    /**
     * The hub's compliance checker answers only checkVendor, with a positive result; every other
     * method gets null. The first test's multiple-windows check rests on this answer.
     */
    private val hub = NavigationHub(NavigationHub.unused<ComplianceChecker> { name ->
        if (name == "checkVendor") ComplianceResult(true) else null
    })

    @After
    fun stop() = backend.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The back key goes to the navigation first, as in the game's activity. */
    class HostActivity : FragmentActivity() {
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {
            // The activity finishes only when the navigation reports it can't go back. The second
            // test shows this call walking the page history first, then leaving the page.
            if (!navigation.canNavigateBack()) finish()
        }
    }

    /**
     * The hub is installed before the activity is built, and the theme is set before setup() runs
     * onCreate. The container is attached to the navigation, then the looper is drained so the
     * start destination settles.
     */
    private fun activity(): FragmentActivity {
        ServiceLocator.instance = hub
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.navigation.attachContainer(container)
        idle()
        return activity
    }

    /** Opens the page the way its callers do: a web-view destination through the activity's navigation. */
    private fun open(activity: FragmentActivity, url: String): WebViewFragment {
        // Navigating posts fragment work. The looper is drained before the nav host's children are
        // searched.
        activity.navigation.navigateToDestination(Destination.WebViewDestination(url, sourceVendorId = "vendor"))
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        return host.childFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
    }

    /** Takes the WebView's part: fetches the loaded URL and tells the page's client how it went. */
    private fun load(webView: WebView) {
        // The shadow records the URL the fragment asked to load and the client it installed.
        val url = shadowOf(webView).lastLoadedUrl
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        // Any failure to connect, such as a refused port, becomes null. That takes the error path,
        // just like a non-200 code.
        val code = runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.getOrNull()
        if (code == 200) {
            client.onPageCommitVisible(webView, url)
        } else {
            // The failure is described as a main-frame GET of the same URL, with no headers or
            // gesture.
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            client.onReceivedError(webView, request, object : WebResourceError() {
                override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
                override fun getDescription() = "refused"
            })
        }
        // The client's callbacks post view updates, so the looper is drained before callers check
        // visibility.
        idle()
    }

    @Test
    fun pageFromTheBackendLoadsAndBackClosesIt() {
        val activity = activity()
        // The page is served by the loopback backend on its chosen port.
        val url = "http://127.0.0.1:${backend.port}/support/page"
        val fragment = open(activity, url)
        val webView = fragment.webView
        assertEquals(R.id.felis_navigation_web_view, activity.navigation.currentDestinationId)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Before any client callback the WebView stays invisible.
        assertEquals(View.INVISIBLE, webView.visibility)
        // The destination's defaults lock the screen to portrait while the page is open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)

        load(webView)

        // Exactly one request reached the backend, for the page's path.
        assertEquals("/support/page", backend.requests.single().path)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.VISIBLE, fragment.closeButton.visibility)
        assertEquals(View.INVISIBLE, fragment.binding!!.loadingView.visibility)
        assertEquals(View.GONE, fragment.binding!!.errorView.visibility)
        // The page is told where the display is obstructed.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("setDisplayObstructions('{\"orientation\":"))
        // The vendor has consent, so the page may open windows.
        assertTrue(webView.settings.supportMultipleWindows())

        fragment.closeButton.performClick()
        idle()
        assertEquals(R.id.felis_navigation_start_destination, activity.navigation.currentDestinationId)
    }

    @Test
    fun backWalksThePageHistoryFirstAndAFailedPageReloadsWhenTheNetworkReturns() {
        val activity = activity()
        // Port 0 picks a free port, which is closed again at once, so connecting to it is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val fragment = open(activity, "http://127.0.0.1:$closedPort/news")
        val webView = fragment.webView

        load(webView)
        assertEquals(View.VISIBLE, fragment.binding!!.errorView.visibility)
        // A late commit of the failed page does not count as loaded.
        shadowOf(webView).webViewClient.onPageCommitVisible(webView, shadowOf(webView).lastLoadedUrl)
        // After a failed load the page stays in its loading state rather than showing the page.
        assertEquals(View.VISIBLE, fragment.binding!!.loadingView.visibility)

        // The fragment registered the hub's only network listener. Network availability causes
        // exactly one reload.
        hub.networkListeners.single().onNetworkAvailable()
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // With page history, back calls goBack and stays on the web view. Without it, back leaves
        // for the start destination.
        shadowOf(webView).setCanGoBack(true)
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(R.id.felis_navigation_web_view, activity.navigation.currentDestinationId)
        shadowOf(webView).setCanGoBack(false)
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(R.id.felis_navigation_start_destination, activity.navigation.currentDestinationId)

        // Discord and Facebook links leave the page for an app; other links stay in it.
        val client = shadowOf(webView).webViewClient
        // true means the link was handed to an activity, whose intent carries the same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://discord.gg/invite"))
        assertEquals("https://discord.gg/invite", shadowOf(activity).nextStartedActivity.dataString)
        // false means the WebView loads the link itself.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "https://example.org/faq"))
    }
}
