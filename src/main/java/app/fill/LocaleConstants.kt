package app.fill

import ads.markers.LoggerProvider
import org.slf4j.Logger

/** The logging hooks the RTB code reads at its steps (request built, renderer loaded, shown). */
object LocaleConstants {
    val registry: Logger get() = LoggerProvider.getLogger()
    val cache: Logger get() = LoggerProvider.getLogger()
}
