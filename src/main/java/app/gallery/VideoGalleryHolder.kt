/*
 * Exposes one shared Logger2 obtained by interning a fixed name.
 */
package app.gallery

import ui.Logger2
import ui.NameInterner

object VideoGalleryHolder {
    @JvmField
    val videoGallery: Logger2 = NameInterner.intern("VideoGalleryJw")
}
