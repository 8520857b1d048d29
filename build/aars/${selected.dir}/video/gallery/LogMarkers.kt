package video.gallery

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object LogMarkers {

    /**
     * Loggers can filter on this marker. MarkerFactory returns the same marker for the same name.
     */
    val TRACKER_MARKER: Marker = MarkerFactory.getMarker("VideoGalleryJwTracker")
}
