package app.navigation

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * Shared SLF4J marker for navigation log entries. MarkerFactory returns one instance per name.
 */
@JvmField
val navigationMarker: Marker = MarkerFactory.getMarker("Navigation")
