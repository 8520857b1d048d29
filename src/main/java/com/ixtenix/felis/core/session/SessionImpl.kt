package com.ixtenix.felis.core.session

import analytics.AnalyticsEvent
import analytics.AnalyticsEventType
import android.content.SharedPreferences
import com.ixtenix.felis.core.session.analytics.SessionAnalyticsEvents
import app.ads.EnvironmentInfo2
import app.analytics.FinishActivityEvent
import app.factory.Analytics
import app.util5.TimeFormat
import inject.Provider2
import app.net.JsonCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.util4.addSynchronized
import app.util4.removeSynchronized
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

/**
 * Keeps the session id and the start and end timestamps in prefs. A new session starts when
 * tracking resumes more than 3 minutes after the last session ended.
 */
class SessionImpl(
    private val prefs: Provider2<SharedPreferences>,
    private val timeSummary: TimeSummary,
    private val scope: CoroutineScope,
    private val jsonParser: JsonCodec,
    private val analytics: Analytics,
    private val environmentInfo: EnvironmentInfo2
) : Session {
    /**
     * This coroutine flushes the running segment every 30 seconds. It is non-null only while
     * tracking.
     */
    private var trackingJob: Job? = null

    override fun endSession() {
        val sharedPrefs = prefs.get()
        // A value of -1 means no session has started yet, so no end time is stored.
        val start = sharedPrefs.getLong(LAST_SESSION_START_KEY, -1)
        if (start != -1L) {
            sharedPrefs.edit()
                .putLong(LAST_SESSION_END_KEY, System.currentTimeMillis())
                .apply()
        }
        // Saves the running segment to prefs without stopping it.
        timeSummary.restartTimer()
    }

    override val scene: Session.Scene?
        get() = timeSummary.currentScene

    override fun returnFromThirdParty() {
        timeSummary.resumeDeferredScene()
    }

    override fun setScene(scene: Session.Scene) {
        timeSummary.setScene(scene)
    }

    override var isTracking: Boolean = false
        private set

    override val startTime: Long
        get() = prefs.get().getLong(LAST_SESSION_START_KEY, environmentInfo.startTime)

    override val isFirstSession: Boolean
        get() = id == 1L

    override val id: Long
        get() = prefs.get().getLong(SESSION_ID_KEY, 1)

    private val listeners = ArrayList<Session.SessionListener>()

    override fun addListener(listener: Session.SessionListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: Session.SessionListener) {
        listeners.removeSynchronized(listener)
    }

    /**
     * Starts a new session.  Store the start timestamp. Calculate the session id.
     *
     * @param lastSessionDuration the duration (in millis) of the last session before the current one. Send as analytics and reset.
     * @param daysFromLastSession the days between starting the current session and the last session
     */
    private fun startNewSession(lastSessionDuration: Long?, daysFromLastSession: Long?) {
        // The stored id belongs to the previous session. With none stored it is 0, so the first
        // session gets id 1.
        var sessionId = prefs.get().getLong(SESSION_ID_KEY, 0)
        sessionId += 1

        prefs.get().edit()
            .putLong(LAST_SESSION_START_KEY, System.currentTimeMillis())
            .putLong(SESSION_ID_KEY, sessionId)
            .apply()
        id

        // Send new session analytics.
        val dataSet = FinishActivityEvent(
            category = "session-devel",
            action = "new-session",
            duration = lastSessionDuration,
            isPriority = true,
            sequenceNr = daysFromLastSession,
            isDebug = true
        )

        analytics.logEvent(dataSet)

        // Send time summary data.
        lastSessionDuration?.run {
            // All durations are read before reset clears them. CrossPromo and CrossPromoDsp are
            // reported as one total.
            val data = SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
                session = lastSessionDuration,
                video = timeSummary.getDuration(Session.Scene.RewardedVideo),
                interstitial = timeSummary.getDuration(Session.Scene.Interstitial),
                // No scene times the game wall on its own.
                ixbeNia = 0L,
                videoGallery = timeSummary.getDuration(Session.Scene.VideoGallery),
                crossPromo = timeSummary.getDuration(Session.Scene.CrossPromo) +
                    timeSummary.getDuration(Session.Scene.CrossPromoDsp),
                gameplay = timeSummary.getDuration(Session.Scene.Gameplay),
                splashAd = timeSummary.getDuration(Session.Scene.SplashAd),
            )
            // The new session's per-scene totals start from zero.
            timeSummary.reset()

            scope.launch {
                analytics.logEvent(
                    SessionAnalyticsEvents.TimeSummary(
                        jsonParser.toJson(SessionAnalyticsEvents.TimeSummary.TimeSummaryData::class.java, data)
                    )
                )
            }
        }

        // The external trackers hear of the new session too; the tree's SessionEvent takes a
        // params map, and this event has none.
        val regularEvent = AnalyticsEvent.SessionEvent(
            AnalyticsEventType.NEW_SESSION,
            "new_session",
            emptyMap(),
        )
        analytics.track(regularEvent)

        // Notify a snapshot of the listeners taken under the list's lock.
        val snapshot = synchronized(listeners) { ArrayList(listeners) }
        // Iterating over a copy lets listeners add or remove themselves inside onNewSession.
        snapshot.forEach { it.onNewSession() }
    }

    override fun startTracking() {
        // Repeated calls are ignored until stopTracking runs.
        if (isTracking) return

        isTracking = true
        // Allows first-party timing and stops a running third-party scene.
        timeSummary.enterThirdParty()

        val currentTime = System.currentTimeMillis()

        // 3 minute session timeout.
        val sessionTimeout: Long = TimeUnit.MINUTES.toMillis(3)

        // A value of -1 marks a timestamp that was never stored.
        val lastSessionStart = prefs.get().getLong(LAST_SESSION_START_KEY, -1)
        val lastSessionEnd = prefs.get().getLong(LAST_SESSION_END_KEY, -1)

        TimeFormat.formatDate(currentTime)
        TimeFormat.formatDate(lastSessionStart)
        TimeFormat.formatDate(lastSessionEnd)

        // This branch is taken when the last session was closed or began less than 3 minutes ago.
        // Otherwise the last session is unclosed and stale, or there is none (start -1), and a
        // session starts without a last duration.
        if (lastSessionEnd != -1L && lastSessionStart <= lastSessionEnd || currentTime - lastSessionStart < sessionTimeout) {
            // Last session was ended long enough ago, or the clock went back.
            if (lastSessionEnd > lastSessionStart && currentTime - lastSessionEnd > sessionTimeout || currentTime < lastSessionEnd) {
                // E.g. start 0, end 60000, now 300000. The gap of 240000 ms exceeds 180000, so
                // this reports a duration of 60000 ms and 0 days.
                startNewSession(
                    lastSessionEnd - lastSessionStart,
                    TimeUnit.MILLISECONDS.toDays(currentTime - lastSessionEnd)
                )
            }
        } else {
            // Last session was not ended and has timed out.
            startNewSession(null, null)
        }

        // Resume first-party timer after session tracking & new session updates.
        timeSummary.resumeFirstPartyTimer()

        // Periodic flushes keep the saved totals within about 30 seconds of the running segment.
        trackingJob = scope.launch {
            while (isActive) {
                delay(30.seconds)
                timeSummary.restartTimer()
            }
        }
    }

    override fun stopTracking() {
        if (!isTracking) return

        isTracking = false
        // The job is cancelled first, so no flush runs after timing switches to third-party.
        trackingJob?.cancel()
        trackingJob = null

        // Stops a running first-party timer and allows third-party scenes to be timed.
        timeSummary.exitThirdParty()

        // Updates the last session end timestamp to the current time.
        prefs.get().edit().putLong(LAST_SESSION_END_KEY, System.currentTimeMillis()).apply()
        // The end time stored above is what the next startTracking compares against the 3 minute
        // timeout.
        timeSummary.resumeThirdPartyTimer()
    }

    private companion object {
        /**
         * Prefs key of the session start timestamp.
         */
        private const val LAST_SESSION_START_KEY = "Session.start"

        /**
         * Prefs key of the session end timestamp.
         */
        private const val LAST_SESSION_END_KEY = "Session.end"

        /**
         * Saves current session id to prefs.
         */
        private const val SESSION_ID_KEY = "Session.id"
    }
}
