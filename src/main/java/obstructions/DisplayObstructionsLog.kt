/*
 * slf4j marker that tags this package's debug logs so they can be filtered.
 */
package obstructions

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal val DISPLAY_OBSTRUCTIONS_MARKER: Marker = MarkerFactory.getMarker("DisplayObstructions")
