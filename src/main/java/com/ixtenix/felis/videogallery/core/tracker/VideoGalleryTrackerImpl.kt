/*
 * Turns video-gallery player callbacks into analytics events and keeps running counters for the
 * current visit. startSession raises a stored sequence number and creates the Session. onNewVideo,
 * onVideoPlay and onPlaybackProgress fill the current Video, the ad callbacks fill Ads, and
 * sendFinishEvent reports a video's totals at most once per Video object. Session, video, ads and
 * screen are saved through the repository, so onAttach can reload a leftover visit and close it
 * with endSession. Lifecycle pause and resume stop and restart the timers, except when the session
 * has no origin or came from an external app.
 */
package com.ixtenix.felis.videogallery.core.tracker

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import com.ixtenix.felis.videogallery.core.tracker.model.VideoFinishData
import app.factory.Analytics
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.CloseReason
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.PlayTrigger
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.Screen
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.TrackerOrigin
import app.galvalin.VideoAdClickEvent
import app.galvalin.VideoAdImpressionEvent
import app.galvalin.VideoAdSkipEvent
import app.galvalin.VideoCompleteEvent
import app.galvalin.VideoGalleryEnterEvent
import app.galvalin.VideoGalleryExitEvent
import app.galvalin.VideoGalleryScreenOpenEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.net.JsonCodec
import unnamed.isPurchaseKey
import java.net.URI

/**
 * Acts as both the tracker and a lifecycle observer. onAttach registers it with a lifecycle, and
 * init gives it the Video, Ads and completion callback that playback needs.
 */
class VideoGalleryTrackerImpl(
    private val analytics: Analytics,
    private val jsonParser: JsonCodec,
    private val videoGalleryRepository: VideoGalleryRepository,
    private val scope: CoroutineScope)
    : VideoGalleryTracker, DefaultLifecycleObserver {

    /**
     * Video id passed to startSession, or empty when none was given; onBeforeComplete and
     * onVideoComplete test it with isPurchaseKey to choose the callback path over a plain finish
     * event.
     */
    private var pageId = ""
    /**
     * Invoked at most once with the finish JSON and then cleared, so later completions do nothing.
     */
    private var onCompleteCallback: ((String) -> Unit)? = null

    private var playTrigger: PlayTrigger = PlayTrigger.PlayButton

    /**
     * Visit counter copied into every event; each startSession adds one to the stored value, so a
     * stored 4 becomes 5.
     */
    private var sequence = 0L

    /**
     * When this is null or ExternalApp, onResume and onPause return early.
     */
    private var sessionOrigin: TrackerOrigin? = null

    private var screen: com.ixtenix.felis.videogallery.core.tracker.model.Screen? = null
    private var session: Session? = null
    private var video: Video? = null
    private var ads: Ads? = null

    // While set, ad time is not accumulated when the app is paused.
    private var adClicked = false
    /**
     * Last position reported by onAdPosition; onBeforeComplete skips its callback when this is
     * "POST".
     */
    private var adPosition = ""
    /**
     * Set by onAdError and cleared by onAdPosition; the delayed callback in onBeforeComplete fires
     * only while it is true.
     */
    private var adFailed = false


    /**
     * Starts with a fresh Video and Ads and sets Cinema as the trigger, so the first play is
     * reported as started from the cinema.
     */
    override fun init(onComplete: (String) -> Unit) {
        video = Video()
        ads = Ads()

        playTrigger = PlayTrigger.Cinema
        adPosition = ""
        adFailed = false

        onCompleteCallback = onComplete
    }

    override fun startSession(videoId: String?, trackerOrigin: TrackerOrigin, openUrl: String?) {
        sessionOrigin = trackerOrigin
        // Reads the stored sequence, using 0 when absent, adds one, and writes the result back to
        // prefs under a literal key.
        sequence = (videoGalleryRepository.read<Long>(VideoGalleryRepository.StorageKey.Sequence) ?: 0L) + 1
        videoGalleryRepository.prefs.edit().putLong("video-gallery-sequence", sequence).apply()

        pageId = videoId ?: ""
        analytics.track(VideoGalleryEnterEvent(videoId, openUrl, sequence))
        session = Session(videoId, openUrl)
        // Persisting here leaves data on disk, so if the app dies before endSession, onAttach can
        // close the visit on the next start.
        persistState()

        // For a player deep link the path is split on "/", and the leading slash yields an empty
        // first part. Four parts means one segment after the player path. Five parts means two,
        // and index 3 becomes the playlist id. Any other count keeps the current Video and Ads.
        if (openUrl?.contains("o7internal://videogallery/jw/player") == true) {
            val pathSegments = URI(openUrl).path.split("/")
            when(pathSegments.size) {
                4 -> {
                    video = Video()
                    ads = Ads()
                }
                5 -> {
                    video = Video(playlistId = pathSegments[3])
                    ads = Ads()
                }
            }
        }
    }


    /**
     * Returns at once when there is no session. Otherwise all timers are paused first, so the
     * elapsed values are final before they go into the exit event.
     */
    override fun endSession() {
        if (session == null) return

        ads?.pause()
        screen?.pause()
        session?.pause()

        // A finish event is sent when the visit ends on the player screen or when the session URL
        // passes isPurchaseKey; sendFinishEvent still skips a video that has no play event or is
        // already finished.
        var cinemaFinish = false
        if (screen?.current == Screen.Player) {
            cinemaFinish = true
        } else if (isPurchaseKey(session?.url)) {
            cinemaFinish = true
        }

        if (cinemaFinish) sendFinishEvent(CloseReason.Exit)

        val playTime = session?.elapsedTime ?: 0L
        // Despite its name, adsCount is the number of unique video ids in the session, sent as a
        // string.
        val adsCount = session?.uniqueVideos?.size.toString()
        val videos = session?.completedVideos.toString()

        analytics.track(VideoGalleryExitEvent(playTime, adsCount, videos, sequence,
                                              session?.totalPlayTime ?: 0L))
        // Clears the persisted state so that onAttach does not close this session a second time.
        with (videoGalleryRepository.prefs.edit()) {
            remove("video-gallery-session")
            remove("video-gallery-video")
            remove("video-gallery-ad")
            remove("video-gallery-screen")
            apply()
        }
        session = null
        screen = null
        video = null
        ads = null
        sessionOrigin = null
        // With the callback cleared, a pending onBeforeComplete coroutine finds nothing to invoke.
        onCompleteCallback = null
    }


    /**
     * Adds the time since resumedAt to elapsedTime and restarts the clock from now, so repeated
     * calls never count the same span twice; 10000 ms elapsed and a resume 2000 ms ago give 12000
     * ms. Only session and video are written here, while ads and screen are saved through saveAd
     * and saveState.
     */
    private fun persistState() {
        session?.apply {
            elapsedTime = SystemClock.elapsedRealtime() - resumedAt + elapsedTime
            resumedAt = SystemClock.elapsedRealtime()

            val json = videoGalleryRepository.jsonParser.toJson(Session::class.java, this)
            videoGalleryRepository.prefs.edit().putString("video-gallery-session", json).apply()
        }

        video?.apply {
            val json = videoGalleryRepository.jsonParser.toJson(Video::class.java, this)
            videoGalleryRepository.prefs.edit().putString("video-gallery-video", json).apply()
        }
    }



    /**
     * Pauses the old screen's timer so its elapsed time is final before the screen is replaced.
     */
    override fun onScreenChanged(currentScreen: Screen) {
        screen?.pause()

        val fromScreen = screen?.current
        val screenElapsed = screen?.elapsedTime

        // Leaving the player ends the current video with SwitchScreen and marks it not playing, so
        // onPlaybackProgress stops counting.
        if (fromScreen == Screen.Player) {
            sendFinishEvent(CloseReason.SwitchScreen)

            video?.apply {
                isPlaying = false
            }
        }

        analytics.track(VideoGalleryScreenOpenEvent(screenElapsed, fromScreen?.name, currentScreen.name, sequence))
        // The new screen records the previous one, which is null on the first call.
        screen = com.ixtenix.felis.videogallery.core.tracker.model.Screen(currentScreen, fromScreen)

    }

    override fun onVideoStateChanged(videoId: String, oldState: String) {
        // Any state change stops progress counting until onVideoPlay runs again.
        video?.isPlaying = false
    }

    /**
     * A repeated id leaves id and duration unchanged. Counters such as secondsWatched are never
     * reset here; only onNewVideo replaces them.
     */
    override fun onVideoPlay(duration: Int, videoId: String) {
        video?.apply {
            // A different video resets the stored id and duration
            if (this.videoId != videoId) {
                this.videoId = videoId
                this.duration = duration.toLong()
            }
            isPlaying = true
        }
    }

    override fun onNewVideo(sourceId: String?, playTrigger: PlayTrigger?, previousVideoId: String?) {
        // The previous video is finished before it is replaced, because the finish event reads the
        // old Video and Ads. A null trigger keeps the current one.
        sendFinishEvent(CloseReason.NewVideoStart)
        video = Video(playlistId = sourceId, previousVideoId = previousVideoId)
        ads = Ads()
        if (playTrigger != null) {
            this.playTrigger = playTrigger
        }
    }

    /**
     * Restarts the ad timer from zero for each impression and counts rolls by type; any other type
     * is only stored. saveAd runs only when ads exists.
     */
    override fun onAdImpression(adType: String, videoId: String) {
        ads?.apply {
            elapsedTime = 0L
            resumedAt = SystemClock.elapsedRealtime()
            this.type = adType

            when(adType) {
                "MID" -> midRolls++
                "PRE" -> preRoll = true
                "POST" -> postRoll = true
            }
        }?.also {
            videoGalleryRepository.saveAd(it)
        }

        analytics.track(VideoAdImpressionEvent(adType, videoId, sequence, video?.playlistId))
    }

    override fun onAdPosition(adPosition: String) {
        this.adPosition = adPosition
        adFailed = false
    }

    /**
     * The ad timer is paused at the click, and adClicked makes the next onPause skip pausing ads;
     * onResume clears the flag.
     */
    override fun onAdClick(videoId: String) {
        adClicked = true
        ads?.apply {
            pause()
            analytics.track(VideoAdClickEvent(elapsedTime, type ?: "", videoId, sequence, video?.playlistId))
            videoGalleryRepository.saveAd(this)
        }
    }

    override fun onAdSkip(videoId: String) {
        ads?.apply {
            pause()
            analytics.track(VideoAdSkipEvent(elapsedTime, type.orEmpty(), videoId, sequence, video?.playlistId))
            videoGalleryRepository.saveAd(this)
        }
    }

    /**
     * Marks the failure so the delayed check in onBeforeComplete can fire. A null code or error is
     * sent as the text "null" through toString.
     */
    override fun onAdError(videoId: String, code: String?, error: String?) {
        adFailed = true
        val data = VideoGalleryEvents.Error.ErrorData(error.toString())
        val eventData = jsonParser.toJson(VideoGalleryEvents.Error.ErrorData::class.java, data)
        analytics.track(VideoGalleryEvents.Error("vg-ad-info", "error", System.currentTimeMillis(), null, false, null,
                                   eventData, code.toString(), videoId, sequence, null,
                                   video?.playlistId.orEmpty(), false))
    }

    /**
     * Runs only for purchase-key pages. It waits the remaining whole seconds, so length 30.9 and
     * position 25.2 give 30 - 25 = 5 s. It then fires the callback only if an ad failed and the
     * last ad position was not POST.
     */
    override fun onBeforeComplete(length: Double, position: Double) {
        if (isPurchaseKey(pageId)) {
            with(scope) {
                launch {
                    delay(((length.toLong()-position.toLong())*1000))
                    if (adFailed && adPosition != "POST") {
                        onCompleteCallback?.invoke(finishDataJson(CloseReason.Complete))
                        onCompleteCallback = null
                    }
                }
            }
        }
    }

    /**
     * Purchase-key pages receive the finish JSON through the callback, and finishDataJson also
     * sends the finish event. Other pages send only the finish event.
     */
    override fun onVideoComplete(videoId: String) {
        if (isPurchaseKey(pageId)) {
            onCompleteCallback?.invoke(finishDataJson(CloseReason.Complete))
            onCompleteCallback = null
        } else {
            sendFinishEvent(CloseReason.Complete)
        }
    }

    /**
     * Switching autoplay sets the trigger for the next play and ends the current video as if a new
     * one had started.
     */
    override fun setAutoPlay(value: Boolean) {
        playTrigger = if (value) PlayTrigger.AutoPlayNext else PlayTrigger.MoreVideos
        sendFinishEvent(CloseReason.NewVideoStart)
    }

    /**
     * Counts one watched second for each new whole-second position. Repeated or zero positions, a
     * not-playing video and a zero length are ignored. Each counted second is added to
     * maxPointsSeen, whose size is later reported as unique seconds played.
     */
    override fun onPlaybackProgress(length: Double, position: Double) {
        video?.apply {
            if (!isPlaying || length == 0.0) return

            if (position.toLong() == lastPosition || position.toLong() == 0L) { return }
            lastPosition = position.toLong()
            secondsWatched++
            maxPointsSeen.add(position.toLong().toInt())

            session?.apply { totalPlayTime++ }

            // The play event goes out once per Video after three counted seconds, and the video id
            // then joins the session's uniqueVideos.
            if (!playEventSent && secondsWatched.toInt() >= 3) {
                val data = VideoGalleryEvents.Play.PlayData(video?.previousVideoId ?: "")
                val eventData = jsonParser.toJson(VideoGalleryEvents.Play.PlayData::class.java, data)

                analytics.track(VideoGalleryEvents.Play("vg-video", "play", System.currentTimeMillis(), null, false, null,
                                     eventData, playTrigger.value, video?.videoId ?: "", sequence, null,
                                     video?.playlistId ?: "", false))

                playEventSent = true
                session?.uniqueVideos?.add(videoId ?: "")
            }

            // A video counts as complete once its counted seconds reach length minus 10, so length
            // 95.4 needs 85 s.
            if (!completeEventSent && secondsWatched >= length.toLong()-10) {
                analytics.track(VideoCompleteEvent(video?.duration ?: 0L, video?.videoId.toString(),
                                                   sequence, video?.playlistId))
                completeEventSent = true
                session?.completedVideos = session?.completedVideos?.plus(1) ?: 0L
            }

            // Saves after every counted second, so stored totals trail the live ones by at most
            // one tick.
            persistState()
        }
    }

    /**
     * Sends at most one finish event per Video, and only after its play event. Ad counts come from
     * the current Ads, so callers must run this before replacing Ads.
     */
    private fun sendFinishEvent(reason: CloseReason) {
        video?.apply {
            if (playEventSent && !finishEventSent) {
                val data = VideoGalleryEvents.Finish.FinishData(
                    preRolls = if (ads?.preRoll == true) 1L else 0L,
                    midRolls = ads?.midRolls ?: 0L,
                    postRoll = if (ads?.postRoll == true) 1L else 0L,
                    uniqueVideoSecondsPlayed = maxPointsSeen.size.toLong()
                )

                val eventData = jsonParser.toJson(VideoGalleryEvents.Finish.FinishData::class.java, data)
                analytics.track(VideoGalleryEvents.Finish("vg-video", "finish", System.currentTimeMillis(), duration, false, null,
                                                         eventData, reason.value, video?.videoId ?: "", sequence, secondsWatched,
                                                         completeEventSent.toString(), false))
                finishEventSent = true
            }
        }
    }


    /**
     *
     * Lifecycle hooks
     */
    override fun onAttach(to: Lifecycle) {
        // Loads any leftover state from storage and ends it right away, which reports an exit for
        // a visit that was never closed. With nothing stored, endSession returns early. The
        // sequence is read here without adding one.
        to.addObserver(this)
        sequence = videoGalleryRepository.read<Long>(VideoGalleryRepository.StorageKey.Sequence) ?: 0L
        session = videoGalleryRepository.read(VideoGalleryRepository.StorageKey.Session)
        video = videoGalleryRepository.read(VideoGalleryRepository.StorageKey.Video)
        ads = videoGalleryRepository.read(VideoGalleryRepository.StorageKey.Ad)
        screen = videoGalleryRepository.read(VideoGalleryRepository.StorageKey.Screen)
        endSession()
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) {
        // Visits opened from external apps, or before startSession, do not restart their timers.
        if (sessionOrigin == null || sessionOrigin == TrackerOrigin.ExternalApp) {
            return
        }

        session?.apply {
            resumedAt = SystemClock.elapsedRealtime()
        }
        screen?.apply {
            resumedAt = SystemClock.elapsedRealtime()
        }
        ads?.apply {
            resumedAt = SystemClock.elapsedRealtime()
        }

        if (adClicked) adClicked = false
    }

    override fun onPause(owner: LifecycleOwner) {
        if (sessionOrigin == null || sessionOrigin == TrackerOrigin.ExternalApp) {
            return
        }

        // After an ad click the ad time keeps running while screen and session time stop. All four
        // objects are saved, so onAttach can recover them if the process dies.
        if (!adClicked) {
            ads?.pause()
        }
        screen?.pause()
        session?.pause()

        videoGalleryRepository.saveState(session, video, ads, screen)
    }

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    /**
     * Sends the finish event, then returns JSON with seconds watched, the size of maxPointsSeen
     * and the exit reason. Manually and Iap are kept as they are, and every other reason becomes
     * Auto. Throws when there is no video.
     */
    override fun finishDataJson(reason: CloseReason): String {
        sendFinishEvent(reason)
        video?.apply {
            val playTime = secondsWatched
            val adsCount = maxPointsSeen.size.toLong()
            val reason = when(reason) {
                CloseReason.Manually -> CloseReason.Manually
                CloseReason.Iap -> CloseReason.Iap
                else -> CloseReason.Auto
            }
            val data = VideoFinishData(totalVideoPlayTime = playTime, uniqueVideoSecondsPlayed = adsCount, exitReason = reason.value)
            return jsonParser.toJson(VideoFinishData::class.java, data)

        } ?: throw IllegalStateException("Video was null when closing cinema player")
    }
}
