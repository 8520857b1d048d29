package app.splash

import org.slf4j.Marker
import org.slf4j.MarkerFactory

/** @suppress */
object SplashLog {
    /**
     * Tags splash log lines so they can be filtered together.
     */
    val marker: Marker = MarkerFactory.getMarker("Splash")
}
