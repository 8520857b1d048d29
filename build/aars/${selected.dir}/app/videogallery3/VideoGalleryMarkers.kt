package app.videogallery3

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object VideoGalleryMarkers {
    @JvmField
    val VIDEO_GALLERY: Marker = MarkerFactory.getMarker("VideoGalleryJw")
}
