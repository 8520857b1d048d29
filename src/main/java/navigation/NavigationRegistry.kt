package navigation

import logging.LogMarkers

/**
 * Shared log marker for navigation, created once as a top-level value.
 */
val navigation = LogMarkers.create("Navigation")
