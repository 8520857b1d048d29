/*
 * Shows a web page from its navigation arguments inside a WebView, with a close button, an error
 * view, and a hidden full-screen host container that is handed to the chrome client. onCreate
 * takes services from the service locator and may lock the screen orientation. onCreateView
 * inflates the layout, wires the chrome and web clients, sets up the WebView settings and starts
 * loading the URL. onViewCreated then starts the safe-area padding and the network listener. A
 * back press first closes a custom view or steps back in the page history. Only when neither
 * applies are the keyboard hidden and the manifest orientation restored before the press is passed
 * on.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation.BackPressHandler
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import app.navigation2.getNavigation
import app.orientation.ActivityOrientationUtils
import app.orientation.ScreenOrientationManager as OrientationSensor
import app.util4.RegionUtils
import dagger.internal.Preconditions
import databinding.WebViewBinding
import kotlinx.coroutines.launch
import app.net.JsonCodec
import obstructions2.DisplayObstructions
import obstructions2.ObstructionsProvider
import webview.CloseButtonUpdater
import webview.FullscreenChromeClient
import webview.InterceptingWebViewClient
import webview.WebViewFragmentArgs

open class WebViewFragment : Fragment(), BackPressHandler {
    private val args: WebViewFragmentArgs by navArgs()

    /**
     * Set in onCreateView; reading fragmentBinding before that throws.
     */
    internal var binding: WebViewBinding? = null
    private val fragmentBinding: WebViewBinding get() = binding!!

    internal val addCloseButtonPadding: Boolean get() = args.addCloseButtonPadding

    /**
     * webView and webViewFragmentItem both point to the same WebView instance, assigned in
     * onCreateView.
     */
    lateinit var webView: WebView
    internal lateinit var webViewFragmentItem: WebView
    internal lateinit var closeButton: ImageView
    internal lateinit var webChromeClient: FullscreenChromeClient

    /**
     * When true, handleBackPress skips the custom-view and history steps and lets the press
     * through.
     */
    private var customViewActive = false
    internal lateinit var orientationSensor: OrientationSensor

    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var compliance: Compliance
    internal lateinit var displayObstructions: DisplayObstructions
    internal lateinit var jsonParser: JsonCodec

    // Reloads the page once the network is back while the error view is shown
    private val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            if (fragmentBinding.errorView.isVisible) {
                webView.reload()
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serviceLocator: ServiceLocator = ServiceLocator.get()
        val activity = requireActivity()

        orientationSensor = OrientationSensor()
        // checkNotNullFromComponent fails at once if the locator returns null, so these fields are
        // set once onCreate finishes.
        connectivityObserver = Preconditions.checkNotNullFromComponent(serviceLocator.connectivityObserver)
        compliance = Preconditions.checkNotNullFromComponent(serviceLocator.compliance)
        displayObstructions = Preconditions.checkNotNullFromProvides(ObstructionsProvider.forActivity(activity))
        jsonParser = Preconditions.checkNotNullFromComponent(serviceLocator.imageLoader)

        // The orientation locked here is restored through applyManifestOrientation when
        // handleBackPress lets the screen close.
        if (args.lockOrientation) {
            requireActivity().requestedOrientation = args.orientationWhenLock
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registers handleBackPress with the navigation, scoped to viewLifecycleOwner.
        getNavigation().observeBackPress(viewLifecycleOwner, this)

        val binding = WebViewBinding.inflate(inflater, container)
        this.binding = binding
        binding.backgroundView.setBackgroundResource(R.color.ui_black)

        // The WebView layout is inflated without being attached, then added to webviewFragmentRoot
        // at the end of this method.
        val webViewLayout = inflater.inflate(R.layout.fls_ui_webview_layout, container, false)
        val closeButtonView = ViewBindings.findChildViewById<ImageView>(webViewLayout, R.id.webview_button_close)
            ?: throw NullPointerException("Missing required view with ID: " + webViewLayout.resources.getResourceName(R.id.webview_button_close))
        val webViewLayoutRoot = webViewLayout as FrameLayout
        val webViewItem = ViewBindings.findChildViewById<WebView>(webViewLayout, R.id.webview_item)
            ?: throw NullPointerException("Missing required view with ID: " + webViewLayout.resources.getResourceName(R.id.webview_item))
        webViewLayoutRoot.setBackgroundResource(R.color.ui_white)

        // Starts out GONE. Because it is added last, it sits above the WebView in the same
        // FrameLayout and is passed to FullscreenChromeClient.
        val fullHostContainer = FrameLayout(requireContext()).apply {
            visibility = View.GONE
        }
        webViewLayoutRoot.addView(fullHostContainer)

        val activity = requireActivity()
        closeButton = closeButtonView
        webViewFragmentItem = webViewItem
        // needsConsent is computed here for the chrome client and computed again below for
        // multiple-window support.
        webChromeClient = FullscreenChromeClient(activity, webViewFragmentItem, closeButton, fullHostContainer, needsConsent())
        webView = webViewFragmentItem.apply {
            webChromeClient = this@WebViewFragment.webChromeClient
            // The callback toggles the error view, and networkListener checks that view before it
            // reloads.
            webViewClient = InterceptingWebViewClient(activity, CloseButtonUpdater(this@WebViewFragment, activity)) { showError: Boolean ->
                fragmentBinding.errorView.isVisible = showError
            }
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            settings.apply {
                @SuppressLint("SetJavaScriptEnabled")
                javaScriptEnabled = true
                setSupportMultipleWindows(needsConsent())
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            isFocusable = true
            loadUrl(args.url)
        }

        // Sends the close button through the activity's back dispatcher, so it follows the same
        // back handling as a system back press.
        closeButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.webviewFragmentRoot.addView(webViewLayoutRoot)
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()

        // Paired with addListener in onViewCreated, so the listener does not outlive the view it
        // reads.
        connectivityObserver.removeListener(networkListener)
    }

    final override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    final override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each safe-area value becomes padding on the root in left, top, right, bottom order.
        // Collection stops when the view lifecycle scope is cancelled.
        if (args.handleDisplayObstructions) {
            with(viewLifecycleOwner) {
                lifecycleScope.launch {
                    displayObstructions.safeArea.collect { safeArea ->
                        fragmentBinding.webviewFragmentRoot.setPadding(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
                    }
                }
            }
        }

        connectivityObserver.addListener(networkListener)
    }

    /**
     * Returning true consumes the press. Returning false lets the navigation handle it, after the
     * keyboard is hidden and the manifest orientation is restored. Example: with a custom view
     * showing, the first press hides it. The next press goes back one page if the history allows.
     * Only after that does the press pass through.
     */
    final override fun handleBackPress(): Boolean {
        if (!customViewActive) {
            val customViewCallback = webChromeClient.customViewCallback
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden()
                return true
            }

            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }

        val activity = requireActivity()
        hideKeyboard(activity)
        ActivityOrientationUtils.applyManifestOrientation(activity)

        return false
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token comes from the
     * focused view.
     */
    private fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * True when the context check does not pass and the source vendor from the arguments has consent.
     */
    private fun needsConsent(): Boolean {
        // The region check comes first, so in that region the vendor is never checked and the
        // result is always false.
        if (RegionUtils.isChina(requireContext())) {
            return false
        }

        return compliance.getChecker().checkVendor(args.sourceVendorId).isAllowed
    }

    class WebViewException(message: String) : Exception(message)
}
