/*
 * Web view fragment that, once its view exists, starts the orientation sensor with a fullscreen
 * handler bound to the host activity and this web view.
 */
package com.ixtenix.felis.videogallery.webview

import android.os.Bundle
import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment
import webview2.WebFullscreenHandler

class VideoGalleryWebViewFragment : WebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val act = requireActivity()
        orientationSensor.startListening(
            act,
            this,
            WebFullscreenHandler(act, webView)
        )
    }
}
