// Stand-in for the Open Measurement SDK's media events: video playback events recorded on their
// session (see AdSession.events); only a session whose media events are owned natively has them.
package com.iab.omid.library.outfit7.adsession.media

import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.Owner

enum class InteractionType { CLICK, INVITATION_ACCEPTED }

enum class Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }

class VastProperties private constructor(val isSkippable: Boolean, val skipOffset: Float?, val isAutoPlay: Boolean, val position: Position) {
    companion object {
        @JvmStatic
        fun createVastPropertiesForSkippableMedia(skipOffset: Float, isAutoPlay: Boolean, position: Position) =
            VastProperties(true, skipOffset, isAutoPlay, position)
    }
}

class MediaEvents private constructor(private val session: AdSession) {
    /**
     * Duration and volume are ignored, so any values pass and only "start" is recorded, whereas
     * the Open Measurement SDK rejects a duration not above zero or a volume outside 0 to 1.
     */
    fun start(duration: Float, mediaPlayerVolume: Float) = session.signal("start")
    fun firstQuartile() = session.signal("firstQuartile")
    fun midpoint() = session.signal("midpoint")
    fun thirdQuartile() = session.signal("thirdQuartile")
    fun complete() = session.signal("complete")
    fun pause() = session.signal("pause")
    fun resume() = session.signal("resume")
    fun skipped() = session.signal("skipped")
    fun adUserInteraction(interactionType: InteractionType) = session.signal("adUserInteraction:$interactionType")
    fun volumeChange(mediaPlayerVolume: Float) = session.signal("volumeChange:$mediaPlayerVolume")

    companion object {
        @JvmStatic
        fun createMediaEvents(adSession: AdSession): MediaEvents {
            check(adSession.configuration.mediaEventsOwner == Owner.NATIVE) { "Media events need a session whose media events are owned natively" }
            check(!adSession.isFinished) { "AdSession is finished" }
            check(!adSession.hasMediaEvents) { "The session has its media events already" }
            adSession.hasMediaEvents = true
            return MediaEvents(adSession)
        }
    }
}
