/*
 * Checks the player's event dispatchers. Delivery goes through a Handler on the main looper, so
 * nothing arrives until idle() drains it. The tests cover listener registration and removal per
 * event type, the type check on listeners, playback events held back while an ad break runs, and a
 * controls-visibility presenter fed by media events.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import app.event.BoolStateEvent
import app.event.IndexedEvent
import app.event.IntEvent
import app.event.PauseEvent
import app.event.ScaleEvent
import app.listener2.PauseListener
import app.listener2.ScaleListener
import app.player.ui.ControlsVisibilityPresenter
import com.jwplayer.pub.api.configuration.PlayerConfig
import app.eventtype.AdEventType
import app.eventtype.MediaEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.eventtype.PlaybackEventType
import app.eventtype.QualityEventType
import playback.Listenable

@RunWith(RobolectricTestRunner::class)
class PlayerEventDispatchTest {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * An empty Listenable used only as the source of each event.
     */
    private val source = object : Listenable {}

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eventReachesItsTypesListenersOnTheHandlerThread() {
        val dispatcher = StateDispatcher(handler)
        val seen = mutableListOf<Int>()
        val listener = object : ScaleListener {
            override fun onScale(event: ScaleEvent) {
                seen += event.snapshotType
            }
        }
        // addListener returns true for a new registration and false when the same listener is
        // added twice under the same type.
        assertTrue(dispatcher.addListener(QualityEventType.LEVELS_CHANGED, listener))
        assertFalse(dispatcher.addListener(QualityEventType.LEVELS_CHANGED, listener))

        dispatcher.postEvent(QualityEventType.LEVELS_CHANGED, ScaleEvent(source, 7))
        // Posting only queues the delivery, so the listener sees 7 only after idle.
        assertEquals(emptyList<Int>(), seen)
        idle()
        assertEquals(listOf(7), seen)

        // After removal, the next event, 8, is not delivered.
        assertTrue(dispatcher.removeListener(QualityEventType.LEVELS_CHANGED, listener))
        dispatcher.postEvent(QualityEventType.LEVELS_CHANGED, ScaleEvent(source, 8))
        idle()
        assertEquals(listOf(7), seen)
    }

    @Test(expected = RuntimeException::class)
    fun listenerOfAnotherTypeIsRefused() {
        // A PauseListener does not fit LEVELS_CHANGED, so addListener throws a RuntimeException.
        StateDispatcher(handler).addListener(QualityEventType.LEVELS_CHANGED, object : PauseListener {
            override fun onPause() {}
        })
    }

    @Test
    fun playbackEventsWaitWhileAnAdBreakRuns() {
        val adEvents = AdEventDispatcher(handler)
        // The error dispatcher is given the ad dispatcher, and the test expects its FIRST_FRAME
        // delivery to follow the ad-break state.
        val errors = ErrorDispatcher(handler, LevelDispatcher(handler), adEvents)
        var pauses = 0
        errors.addListener(PlaybackEventType.FIRST_FRAME, object : PauseListener {
            override fun onPause() {
                pauses++
            }
        })

        adEvents.postEvent(AdEventType.AD_BREAK_START, IndexedEvent(source, 3))
        idle()
        errors.postEvent(PlaybackEventType.FIRST_FRAME, PauseEvent(source))
        idle()
        // During the break, the FIRST_FRAME post does not reach the listener.
        assertEquals(0, pauses)

        adEvents.postEvent(AdEventType.AD_BREAK_END, IntEvent(source, 0))
        idle()
        errors.postEvent(PlaybackEventType.FIRST_FRAME, PauseEvent(source))
        idle()
        // After AD_BREAK_END the count is 1 across both posts.
        assertEquals(1, pauses)
    }

    @Test
    fun controlsPresenterFollowsTheControlsEventOnceConfigured() {
        val mediaEvents = MediaEventDispatcher(handler)
        // An empty subclass is enough to create the presenter on the media dispatcher.
        val presenter = object : ControlsVisibilityPresenter(mediaEvents) {}
        presenter.onPlayerConfig(PlayerConfig())
        idle()
        // After the config and an idle, the controls start visible.
        assertEquals(true, presenter.controlsVisibility.value)

        mediaEvents.postEvent(MediaEvent.CONTROLS, BoolStateEvent(source, false))
        idle()
        assertEquals(false, presenter.controlsVisibility.value)

        // After onDetach, a later CONTROLS event leaves the value at false.
        presenter.onDetach()
        mediaEvents.postEvent(MediaEvent.CONTROLS, BoolStateEvent(source, true))
        idle()
        assertEquals(false, presenter.controlsVisibility.value)
    }
}
