package app.events

import android.os.Handler
import android.os.Looper
import app.dispatch.EventDispatcher
import app.dispatch.ProgressDispatcher
import app.eventtype.ItemEventType
import app.listener2.ResetListener
import app.player.parse.ItemEventParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.WebPlayer

/**
 * The player page's events come back to the native side through an event handler: it registers
 * itself on the web player, subscribes the page to its event types, and hands each event the page
 * sends through its parser to its dispatchers' listeners.
 */
@RunWith(RobolectricTestRunner::class)
class WebPlayerEventBridgeTest {
    private val main = Handler(Looper.getMainLooper())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anEventThePageSendsReachesTheListenersOfItsTypeAndABrokenOneIsDropped() {
        val webPlayer = WebPlayer()
        val parser = ItemEventParser(null)
        val dispatcher = ProgressDispatcher(main)
        var resets = 0
        dispatcher.addListener(ItemEventType.AD_EVENT, ResetListener { resets++ })
        val handler = RelatedEventHandler<ItemEventType>(main, main, webPlayer, parser, arrayOf<EventDispatcher<*>>(dispatcher))
        idle()

        assertSame(handler, webPlayer.bridges["RelatedEventHandler"])
        assertSame(webPlayer, parser.dispatcher)
        val script = handler.buildScript()
        assertTrue(script, script.contains("relatedPlugin.on('adEvent', function(params) { RelatedEventHandler.onEvent(1, JSON.stringify(params)); });"))

        handler.onEvent(ItemEventType.AD_EVENT.ordinal, """{"method":"auto"}""")
        handler.onEvent(ItemEventType.AD_EVENT.ordinal, "not json")
        idle()

        assertEquals(1, resets)
    }
}
