package app.renderer.common

import android.app.Activity

interface FullscreenController {
    val state: Int
    val isReady: Boolean

    fun onResume(activity: Activity)
    fun onPause()
    fun start()
    fun finish()
    fun setSkipVisible(visible: Boolean)
}
