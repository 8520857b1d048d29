package app.player.control

import android.os.Handler
import android.os.Looper
import app.dispatch.AdEventDispatcher
import app.dispatch.ConfigEventDispatcher
import app.dispatch.ErrorDispatcher
import app.dispatch.EventDispatcher
import app.dispatch.FlagDispatcher
import app.dispatch.GroupEventDispatcher
import app.dispatch.LevelDispatcher
import app.dispatch.MediaEventDispatcher
import app.dispatch.PlaybackEventDispatcher
import app.dispatch.PlaylistEventDispatcher
import app.dispatch.ResultDispatcher
import app.dispatch.SignalDispatcher
import app.dispatch.StateDispatcher
import app.dispatch.ViewEventDispatcher
import app.events.PlaybackEventHandler
import app.eventtype.PlaybackEventType
import app.player.parse.PlayerEventParser
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.unity3d.scar.adapter.common.a_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.PlayerState2
import web.WebPlayer

/**
 * The player's state tracker subscribes to every dispatcher it is built with, and follows the
 * page's playback events: a buffer, a play and an idle event each set its state.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerStateTrackerTest {
    @Test
    fun thePagesPlaybackEventsSetTheTrackedState() {
        val main = Handler(Looper.getMainLooper())
        val levels = LevelDispatcher(main)
        val ads = AdEventDispatcher(main)
        val playback = ErrorDispatcher(main, levels, ads)
        val tracker = PlayerStateTracker(
            playback, ads, PlaybackEventDispatcher(main), ConfigEventDispatcher(main), PlaylistEventDispatcher(main),
            levels, StateDispatcher(main), SignalDispatcher(main, levels, ads), ResultDispatcher(main),
            MediaEventDispatcher(main), FlagDispatcher(main), GroupEventDispatcher(main), ViewEventDispatcher(main),
            PlayerConfig().apply { b = true })
        val page = PlaybackEventHandler(main, main, WebPlayer(), PlayerEventParser(), arrayOf<EventDispatcher<*>>(playback), a_2(1))
        shadowOf(Looper.getMainLooper()).idle()
        val seen = mutableListOf(tracker.state)

        page.onEvent(PlaybackEventType.BUFFER.ordinal, """{"oldstate":"idle","reason":"interaction"}""")
        shadowOf(Looper.getMainLooper()).idle()
        seen += tracker.state
        page.onEvent(PlaybackEventType.PLAY.ordinal, """{"oldstate":"buffering","playReason":"interaction"}""")
        shadowOf(Looper.getMainLooper()).idle()
        seen += tracker.state
        page.onEvent(PlaybackEventType.IDLE.ordinal, """{"oldstate":"playing"}""")
        shadowOf(Looper.getMainLooper()).idle()
        seen += tracker.state

        assertEquals(listOf(PlayerState2.IDLE, PlayerState2.BUFFERING, PlayerState2.PLAYING, PlayerState2.IDLE), seen)
        assertEquals(true, tracker.muted)
    }
}
