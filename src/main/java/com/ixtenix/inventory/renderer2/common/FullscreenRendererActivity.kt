package com.ixtenix.inventory.renderer2.common

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0

/**
 * The other renderer version's full-screen activity, as app/felis/inventory/PlaylistFunction1
 * (case 3) uses it; no file holds it, and nothing starts it (the built renderer activity is
 * com.ixtenix.inventory.renderer.common's). Written from that caller: an action runs while the
 * activity is started and its ad rendered, otherwise the activity closes.
 */
open class FullscreenRendererActivity : ComponentActivity() {
    var isStarted: Boolean = false
        private set

    var isRendered: Boolean = false

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    fun runAction(action: Function0<Unit>) = action.invoke()

    fun close(error: Any?, reason: Any?) = finish()
}
