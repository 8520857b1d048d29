package app.performance

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object AppStateMetadataLog {
    /**
     * Tags this tracker's debug logs so they can be filtered by marker.
     */
    val marker: Marker = MarkerFactory.getMarker("AppStateMetadata")
}
