package sdk.common.base.logging.factory

import org.slf4j.LoggerFactory
import org.slf4j.Marker

/** The app's log: p writes a marked debug line, c a warning. */
object LogManager {
    private val log = LoggerFactory.getLogger("felis")

    fun getLogger(): Logger = Logger

    object Logger {
        fun p(marker: Marker, message: String) = log.debug(marker, message)

        fun c(message: String) = log.warn(message)
    }
}
