package com.ixtenix.felis.core.session

interface TimeSummary {

    val currentScene: Session.Scene?

    fun setScene(scene: Session.Scene)

    /**
     * Switches to the scene that was current before the last scene change, if one is pending.
     */
    fun resumeDeferredScene()

    fun getDuration(scene: Session.Scene): Long

    fun resumeFirstPartyTimer()

    fun enterThirdParty()

    fun exitThirdParty()

    fun resumeThirdPartyTimer()

    fun restartTimer()

    fun reset()
}
