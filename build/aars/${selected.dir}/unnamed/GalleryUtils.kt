package unnamed

import org.slf4j.Marker
import org.slf4j.MarkerFactory

internal object GalleryUtils {

    @JvmField
    val logMarker: Marker? = MarkerFactory.getMarker("VideoGalleryCore")

    /**
     * True only for "iap" or "cinema"; null gives false.
     */
    @JvmStatic
    fun isIapOrCinema(rendererId: String?) =
        rendererId == "iap" || rendererId == "cinema"
}
