/*
 * Holds one interned name, computed once when this object is first used.
 */
package app.videogallery3

import ui.NameInterner

object VideoGalleryLogTags {
    val log = NameInterner.intern("VideoGalleryJwTracker")
}
