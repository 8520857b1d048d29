package app.query.di

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * MarkerFactory returns the same marker for the same name, so log filters can match it.
 */
internal object InitLogMarkers {
    /**
     * A marker to use for initialization logging.
     */
    val initMarker: Marker = MarkerFactory.getMarker("FelisInitProvider")
}
