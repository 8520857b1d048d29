package app.events

import android.os.Handler
import android.os.Looper
import app.dispatch.AdEventDispatcher
import app.dispatch.ErrorDispatcher
import app.dispatch.EventDispatcher
import app.dispatch.LevelDispatcher
import app.eventtype.PlaybackEventType
import app.listener2.NamedIntListener
import app.listener2.NamedStringListener
import app.player.parse.PlayerEventParser
import com.unity3d.scar.adapter.common.a_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.WebPlayer

/**
 * The error path through the page's playback events: the page's error reaches the listeners as
 * its message and code, and the native exception it names is dropped; a page without an exception
 * id (-1) leaves the others; a warning reaches its listeners the same way.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackEventHandlerTest {
    @Test
    fun thePagesErrorReachesTheListenersAndDropsItsNativeException() {
        val main = Handler(Looper.getMainLooper())
        val dispatcher = ErrorDispatcher(main, LevelDispatcher(main), AdEventDispatcher(main))
        val heard = mutableListOf<String>()
        dispatcher.addListener(PlaybackEventType.ERROR, NamedIntListener { heard += "error ${it.name} ${it.value}" })
        dispatcher.addListener(PlaybackEventType.WARNING, NamedStringListener { heard += "warning" })
        val exceptions = a_2(1)
        @Suppress("UNCHECKED_CAST")
        val byId = exceptions.b as HashMap<Int, Throwable>
        byId[4] = IllegalStateException("decoder")
        byId[5] = IllegalStateException("source")
        val handler = PlaybackEventHandler(main, main, WebPlayer(), PlayerEventParser(), arrayOf<EventDispatcher<*>>(dispatcher), exceptions)
        shadowOf(Looper.getMainLooper()).idle()

        handler.onEvent(PlaybackEventType.ERROR.ordinal, """{"message":"Cannot play","code":232011,"exceptionIdentifier":4}""")
        handler.onEvent(PlaybackEventType.ERROR.ordinal, """{"message":"Again"}""")
        handler.onEvent(PlaybackEventType.WARNING.ordinal, """{"message":"Slow","code":1}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("error Cannot play 232011", "error Again -1", "warning"), heard)
        assertEquals(setOf(5), byId.keys)
    }
}
