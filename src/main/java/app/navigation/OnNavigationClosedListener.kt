package app.navigation

/** Told when the navigation screen closes, before the image memory cache is cleared. */
fun interface OnNavigationClosedListener {
    fun onNavigationClosed()
}
