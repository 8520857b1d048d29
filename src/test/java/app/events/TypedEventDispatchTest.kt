/*
 * Checks that the typed dispatchers hand each posted event only to the listeners of its type, and
 * only later, on the main looper, not during post. Each test posts through a main-looper Handler,
 * registers listeners, posts events, then runs the looper with idle. The last test links an
 * ad-aware dispatcher to a playlist dispatcher and an ad dispatcher. Their events switch a hold
 * that, during an IMA DAI break, passes only the allowed types.
 */
package app.events

import android.os.Handler
import android.os.Looper
import app.events.types.MuteVolumeEventType
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ControlsEvent
import com.jwplayer.pub.api.events.DisplayClickEvent
import com.jwplayer.pub.api.events.MuteEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.events.AdBreakEndEvent
import com.jwplayer.pub.api.events.AdBreakStartEvent
import com.jwplayer.pub.api.events.Event
import com.jwplayer.pub.api.events.EventListener
import com.jwplayer.pub.api.events.PlaylistItemEvent
import com.jwplayer.pub.api.events.VolumeEvent
import com.jwplayer.pub.api.media.ads.AdClient
import eventtypes.AdEvent2
import eventtypes.ControlsEvent2
import eventtypes.PlaylistEvent2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TypedEventDispatchTest {
    /**
     * Every dispatcher here posts through this handler, so no listener runs until the main looper
     * does.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachControlsEventReachesOnlyTheListenersOfItsType() {
        val dispatcher = ControlsEventDispatcher(handler)
        val seen = mutableListOf<String>()
        dispatcher.addListener(ControlsEvent2.CONTROLS, VideoPlayerEvents.OnControlsListener { seen += "controls" })
        dispatcher.addListener(ControlsEvent2.DISPLAY_CLICK, VideoPlayerEvents.OnDisplayClickListener { seen += "click" })
        dispatcher.addListener(
            ControlsEvent2.CONTROLBAR_VISIBILITY,
            VideoPlayerEvents.OnControlBarVisibilityListener { seen += "bar" },
        )

        dispatcher.post(ControlsEvent2.DISPLAY_CLICK, DisplayClickEvent(null))
        dispatcher.post(ControlsEvent2.CONTROLBAR_VISIBILITY, ControlBarVisibilityEvent(null))
        dispatcher.post(ControlsEvent2.CONTROLS, ControlsEvent(null))
        // Posting only queues the deliveries, so no listener has run yet.
        assertEquals(emptyList<String>(), seen)
        idle()
        // Deliveries follow posting order (click, bar, controls), not the order the listeners were
        // registered in.
        assertEquals(listOf("click", "bar", "controls"), seen)
    }

    @Test
    fun muteGoesToMuteListenersAndAWrongListenerIsRefused() {
        val dispatcher = MuteVolumeDispatcher(handler)
        val mutes = mutableListOf<MuteEvent>()
        dispatcher.addListener(MuteVolumeEventType.MUTE, VideoPlayerEvents.OnMuteListener { mutes += it })
        val event = MuteEvent(null)
        dispatcher.post(MuteVolumeEventType.MUTE, event)
        // VOLUME has no listener here, so only the single MUTE event is recorded.
        dispatcher.post(MuteVolumeEventType.VOLUME, VolumeEvent(null))
        idle()
        assertEquals(listOf(event), mutes)

        // addListener checks the listener against the type's interface. An OnMuteListener for
        // VOLUME throws, and runCatching keeps the exception so its message can be checked.
        val refused = runCatching {
            dispatcher.addListener(MuteVolumeEventType.VOLUME, VideoPlayerEvents.OnMuteListener {})
        }.exceptionOrNull()
        assertTrue(refused?.message.orEmpty().endsWith("must implement the OnVolumeListener interface!"))
    }

    @Test
    fun anImaDaiBreakHoldsBackAllButTheAllowedTypesUntilItEnds() {
        val playlist = PlaylistEventDispatcher(handler)
        val ads = AdEventDispatcher(handler)
        val passed = mutableListOf<MuteVolumeEventType>()
        // Records which types get through instead of calling listeners. VOLUME is the only type
        // allowed during a held break.
        val dispatcher = object : AdAwareEventDispatcher<MuteVolumeEventType>(
            handler, playlist, ads, arrayOf(MuteVolumeEventType.VOLUME),
        ) {
            override fun dispatchAllowed(event: MuteVolumeEventType, listeners: Set<EventListener>, eventObject: Event) {
                passed += event
            }
        }
        dispatcher.addListener(MuteVolumeEventType.MUTE, VideoPlayerEvents.OnMuteListener {})
        dispatcher.addListener(MuteVolumeEventType.VOLUME, VideoPlayerEvents.OnVolumeListener {})
        fun postBoth() {
            dispatcher.post(MuteVolumeEventType.MUTE, MuteEvent(null))
            dispatcher.post(MuteVolumeEventType.VOLUME, VolumeEvent(null))
            idle()
        }

        // Once this start has run on the looper, an IMA DAI break holds back MUTE and lets only
        // VOLUME through.
        ads.post(AdEvent2.AD_BREAK_START, AdBreakStartEvent(null, AdClient.IMA_DAI))
        idle()
        postBoth()
        assertEquals(listOf(MuteVolumeEventType.VOLUME), passed)

        // A new playlist item lifts the hold, so both types pass in posting order.
        playlist.post(PlaylistEvent2.PLAYLIST_ITEM, PlaylistItemEvent(null, 1, null))
        idle()
        passed.clear()
        postBoth()
        assertEquals(listOf(MuteVolumeEventType.MUTE, MuteVolumeEventType.VOLUME), passed)

        // A VAST break starts no hold.
        ads.post(AdEvent2.AD_BREAK_START, AdBreakStartEvent(null, AdClient.VAST))
        idle()
        passed.clear()
        postBoth()
        assertEquals(listOf(MuteVolumeEventType.MUTE, MuteVolumeEventType.VOLUME), passed)

        // Start and end run in the same idle, so the end clears the hold before the posts arrive.
        ads.post(AdEvent2.AD_BREAK_START, AdBreakStartEvent(null, AdClient.IMA_DAI))
        ads.post(AdEvent2.AD_BREAK_END, AdBreakEndEvent(null))
        idle()
        passed.clear()
        postBoth()
        assertEquals(listOf(MuteVolumeEventType.MUTE, MuteVolumeEventType.VOLUME), passed)
    }
}
