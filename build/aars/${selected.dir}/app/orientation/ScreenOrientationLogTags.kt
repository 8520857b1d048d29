package app.orientation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object ScreenOrientationLogTags {
    /**
     * Shared marker so log lines from orientation code can be filtered together.
     */
    val logMarker: Marker = MarkerFactory.getMarker("ScreenOrientationImpl")
}
