/*
 * Contract for session tracking: starting and stopping, the current Scene, session id and start
 * time, and listeners told of each new session.
 */
package com.ixtenix.felis.core.session

import androidx.annotation.Keep

interface Session {

    /**
     * Keep stops shrinking from renaming these constants; their names form the stored duration
     * keys.
     */
    @Keep
    enum class Scene(val isThirdParty: Boolean) {
        RewardedVideo(isThirdParty = true),
        Interstitial(isThirdParty = true),
        Gameplay(isThirdParty = false),
        VideoGallery(isThirdParty = false),
        CrossPromo(isThirdParty = false),
        CrossPromoDsp(isThirdParty = true),
        SplashAd(isThirdParty = true)
    }

    fun startTracking()

    fun stopTracking()

    val scene: Scene?

    fun setScene(scene: Scene)

    fun endSession()

    fun returnFromThirdParty()

    val isTracking: Boolean

    val startTime: Long

    val isFirstSession: Boolean

    val id: Long

    fun addListener(listener: SessionListener)

    fun removeListener(listener: SessionListener)

    fun interface SessionListener {
        fun onNewSession()
    }
}
