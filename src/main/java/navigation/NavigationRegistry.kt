/*
 * Declares an SLF4J marker named Navigation for tagging log entries.
 */
package navigation

import org.slf4j.MarkerFactory

val navigation = MarkerFactory.getMarker("Navigation")
