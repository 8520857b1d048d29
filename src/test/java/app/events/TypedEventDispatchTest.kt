package app.events

import android.os.Handler
import android.os.Looper
import app.events.types.MuteVolumeEventType
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent
import com.jwplayer.pub.api.events.ControlsEvent
import com.jwplayer.pub.api.events.DisplayClickEvent
import com.jwplayer.pub.api.events.MuteEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import eventtypes.ControlsEvent2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TypedEventDispatchTest {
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
        assertEquals(emptyList<String>(), seen)
        idle()
        assertEquals(listOf("click", "bar", "controls"), seen)
    }

    @Test
    fun muteGoesToMuteListenersAndAWrongListenerIsRefused() {
        val dispatcher = MuteVolumeDispatcher(handler)
        val mutes = mutableListOf<MuteEvent>()
        dispatcher.addListener(MuteVolumeEventType.MUTE, VideoPlayerEvents.OnMuteListener { mutes += it })
        val event = MuteEvent(null)
        dispatcher.post(MuteVolumeEventType.MUTE, event)
        dispatcher.post(MuteVolumeEventType.VOLUME, com.jwplayer.pub.api.events.VolumeEvent(null))
        idle()
        assertEquals(listOf(event), mutes)

        val refused = runCatching {
            dispatcher.addListener(MuteVolumeEventType.VOLUME, VideoPlayerEvents.OnMuteListener {})
        }.exceptionOrNull()
        assertTrue(refused?.message.orEmpty().endsWith("must implement the OnVolumeListener interface!"))
    }
}
