/*
 * Marks the close button as shown, raises it above its sibling views, makes it visible and routes
 * its clicks to the given action.
 */
package com.ixtenix.inventory.renderer2.common

import android.view.View
import app.renderer.common.CloseButtonClickListener

internal class CloseButtonSkipCoroutine(
    private val activity: FullscreenRendererActivity,
    private val action: () -> Unit,
) {

    fun run() {
        activity.isCloseButtonShown = true
        val imageView = activity.closeButton
        imageView.bringToFront()
        imageView.visibility = View.VISIBLE
        // Each call replaces any earlier click listener on the button.
        imageView.setOnClickListener(CloseButtonClickListener(action, activity, imageView))
    }

}
