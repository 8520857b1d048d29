/*
 * After an optional lifecycle-aware wait, shows the activity's close button.
 */
package com.ixtenix.inventory.renderer2.common

import kotlin.time.Duration

internal class CloseButtonCoroutine(
    private val duration: Duration?,
    private val activity: FullscreenRendererActivity,
    private val action: () -> Unit,
) {

    suspend fun run() {
        // A null duration skips the wait, so the button shows at once.
        duration?.let {
            activity.lifecycleAwareDelay(it)
        }

        val controller = activity.controller
        activity.showCloseButtonWithSkipAction(
            action = if (activity.isCloseActionEnabled && (controller == null || !controller.isReady())) {
                action
            } else {
                null
            },
        )
    }

}
