package app.ads.core

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/**
 * Tags log lines from this code so they can be filtered under the marker name Permissions.
 */
internal val PermAdsLog: Marker = MarkerFactory.getMarker("Permissions")
