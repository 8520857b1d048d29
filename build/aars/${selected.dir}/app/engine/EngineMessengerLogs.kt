package app.engine

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object EngineMessengerLogs {
    /**
     * One shared marker lets all engine bridge log lines be filtered together.
     */
    val marker: Marker = MarkerFactory.getMarker("EngineMessenger")
}
