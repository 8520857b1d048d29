/*
 * Borrows a WebView and its bridge object from a host taken from the app-wide component, moves the
 * WebView into this fragment's FrameLayout, and passes lifecycle, back and orientation events on
 * to them. onCreate fetches both objects and pops the back stack if either is missing, and
 * onCreateView attaches the WebView only when both exist. While the view lives, insets from
 * safeAreaFlow are applied as padding on the binding's content view. The back listener is
 * registered against the view lifecycle and removed again in onDestroyView.
 */
package com.ixtenix.compliance.core.renderer

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.applovin.impl.iu_2
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import provider.Defaults
import component.DrmConfig
import ui.binding.FrameBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.init.LoggerHolder
import navigation.Navigations
import obstructions.DisplayObstructions
import obstructions.ObstructionsHolder
import org.json.JSONObject
import app.ixbenia.factory.ComplianceWebAppInterface
import app.ixbenia.factory.ComplianceWebHost

/**
 * Fragment that attaches the Compliance [android.webkit.WebView] provided by
 * [ComplianceWebHost] to its view hierarchy.
 *
 * Back presses and orientation changes are forwarded to the
 * [ComplianceWebAppInterface] obtained from [ComplianceWebHost.getWebApp] in [onCreate].
 */
class ComplianceWebViewFragment : Fragment(), Navigation.OnBackPressedListener {

    /**
     * Set in onCreateView and never cleared here; fragmentBinding throws a NullPointerException if
     * it is read before the view exists.
     */
    private var binding: FrameBinding? = null
    private val fragmentBinding: FrameBinding
        get() = binding!!

    private lateinit var webViewManager: ComplianceWebHost
    private lateinit var displayObstructions: DisplayObstructions
    private lateinit var connectivityObserver: ConnectivityObserver

    /**
     * Both stay null when the host supplies nothing, so every later callback checks them before
     * use.
     */
    private var webView: WebView? = null
    private var webBridge: ComplianceWebAppInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = Defaults.instance as DrmConfig
        val activity = requireActivity()
        connectivityObserver = component.coreComponent.connectivityObserver()
        displayObstructions = ObstructionsHolder.provideDisplayObstructions(activity)
        webViewManager = component.webViewManagerProvider.get()
        webView = webViewManager.getWebView()
        webBridge = webViewManager.getWebApp()
        // With no WebView or bridge there is nothing to show, so the fragment removes itself from
        // navigation instead of failing.
        if (webView == null || webBridge == null) {
            Navigations.findNavigation(this).popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fls_compliance_webview, container, false) as FrameLayout
        binding = FrameBinding(view, view)

        // Local copies of the mutable properties let the compiler smart-cast them to non-null in
        // the block below.
        val webView = webView
        val webBridge = webBridge
        if (webView != null && webBridge != null) {
            // A View can have only one parent, and the host may hand back a WebView still attached
            // to an earlier layout, so addView would throw IllegalStateException without this
            // detach.
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            view.addView(webView)
            view.setBackgroundColor(webBridge.backgroundColor)
        }

        return view
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the view lifecycle scope so collection stops with the view and emit never
        // pads a view that has been torn down.
        viewLifecycleOwner.lifecycleScope.launch {
            displayObstructions.safeAreaFlow.collect(PaddingCollector(this@ComplianceWebViewFragment))
        }

        // Registered with viewLifecycleOwner; onDestroyView also removes it explicitly.
        Navigations.findNavigation(this).addOnBackPressedListener(viewLifecycleOwner, this)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()

        Navigations.findNavigation(this).removeOnBackPressedListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's own pause and resume in step with the fragment.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    /**
     * Consumes the back press only when a bridge exists and reports isActive; in that case the
     * page gets {"t":"backButton"} through sendFlag. Otherwise it returns false, so navigation
     * handles back normally.
     */
    override fun onBackPressed(): Boolean {
        var backHandled = false

        val webBridge = webBridge
        if (webBridge != null) {
            iu_2.c("Compliance", "getMarker(...)", LoggerHolder.getLogger())
            if (webBridge.isActive) {
                webBridge.sendFlag(JSONObject().apply {
                    put("t", "backButton")
                }.toString())
            }

            backHandled = webBridge.isActive
        }

        return backHandled
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only landscape and portrait are forwarded; any other orientation value sends nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                webBridge?.sendScreenOrientation("landscape")
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                webBridge?.sendScreenOrientation("portrait")
            }
        }
    }

    /**
     * Applies each SafeArea emission as left, top, right and bottom padding on the binding's
     * content view, through the fragment's non-null binding accessor.
     */
    private class PaddingCollector(
        private val fragment: ComplianceWebViewFragment,
    ) : FlowCollector<DisplayObstructions.SafeArea> {
        override suspend fun emit(value: DisplayObstructions.SafeArea) {
            fragment.fragmentBinding.content.setPadding(value.left, value.top, value.right, value.bottom)
        }
    }
}
