/*
 * Keeps the name "EngineMessenger" as LOGGER, passed through NameInterner.intern once when the
 * object is first used.
 */
package app.messaging

import ui.NameInterner

object EngineMessengerLog {
    val LOGGER = NameInterner.intern("EngineMessenger")
}
