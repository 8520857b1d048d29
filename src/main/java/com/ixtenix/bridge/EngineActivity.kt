/*
 * Unity player activity that also implements EngineBinding: after the player is created it adds
 * the main layout into the content frame, forwards messages to Unity objects and pauses or resumes
 * the inherited player, while the settings hook does nothing and custom-ad quitting returns false.
 */
package com.ixtenix.bridge

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ixtenix.engine.EngineBinding
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

open class EngineActivity : UnityPlayerActivity(), EngineBinding {
    @JvmField
    val enabled: Boolean = true

    /**
     * Set once the engine's player has been created in onCreate.
     */
    var engineInitialized: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engineInitialized = true

        // The cast throws if the content root is not a FrameLayout.
        val content = findViewById<View>(android.R.id.content) as FrameLayout

        super.getLayoutInflater().inflate(R.layout.main, content)
    }

    override fun showSettingsActivity() {

    }

    override fun sendMessage(target: String, method: String, message: String) {
        UnityPlayer.UnitySendMessage(target, method, message)
    }

    override fun quitWithCustomAd(): Boolean {
        return false
    }

    override fun pause() {
        mUnityPlayer.pause()
    }

    override fun resume() {
        mUnityPlayer.resume()
    }
}
