package com.ixtenix.felis.videogallery.core.tracker

import androidx.lifecycle.Lifecycle

/**
 * Tracks a video-gallery session for analytics: its start and end, the screens shown, the videos
 * played and the ads seen in them. VideoGalleryTrackerImpl is the implementation.
 */
interface VideoGalleryTracker {

    /** Where a gallery session was opened. */
    enum class TrackerOrigin { JwPlayer, WebView, ExternalApp }

    /** The gallery's screens. */
    enum class Screen { ShowCase, Playlist, Player }

    /** What started the current video; value is the name sent with the play event. */
    enum class PlayTrigger(val value: String) {
        PlayButton("play-button"),
        Playlist("playlist"),
        Cinema("cinema"),
        AutoPlayNext("auto-play-next"),
        MoreVideos("more-videos"),
    }

    /** Why a video or the cinema player was closed; value is the name sent with the finish event. */
    enum class CloseReason(val value: String) {
        Exit("exit"),
        SwitchScreen("switch-screen"),
        NewVideoStart("new-video-start"),
        Complete("complete"),
        Manually("manually"),
        Iap("iap"),
        Auto("auto"),
    }

    /** Starts a cinema video: onComplete receives the finish data once it completes. */
    fun init(onComplete: (String) -> Unit)

    fun startSession(videoId: String?, trackerOrigin: TrackerOrigin, openUrl: String?)

    fun endSession()

    fun onScreenChanged(currentScreen: Screen)

    fun onVideoStateChanged(videoId: String, oldState: String)

    fun onVideoPlay(duration: Int, videoId: String)

    fun onNewVideo(sourceId: String?, playTrigger: PlayTrigger?, previousVideoId: String?)

    fun onAdImpression(adType: String, videoId: String)

    fun onAdPosition(adPosition: String)

    fun onAdClick(videoId: String)

    fun onAdSkip(videoId: String)

    fun onAdError(videoId: String, code: String?, error: String?)

    fun onBeforeComplete(length: Double, position: Double)

    fun onVideoComplete(videoId: String)

    fun setAutoPlay(value: Boolean)

    fun onPlaybackProgress(length: Double, position: Double)

    /** Observes the host's lifecycle and closes a session that a previous process left open. */
    fun onAttach(to: Lifecycle)

    /** Sends the finish event and returns the finish data handed back to the engine. */
    fun finishDataJson(reason: CloseReason): String
}
