package app.messaging

import ui.createLogger

object EngineMessengerLog {
    /**
     * Shared logger tagged "EngineMessenger".
     */
    val LOGGER = createLogger("EngineMessenger")
}
