package galleryevents

/** Told whether the video gallery can be opened now. */
fun interface VideoGalleryListener {
    fun onReadyChanged(isReady: Boolean)
}
