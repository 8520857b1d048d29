package unnamed

import ui.Logger2
import ui.NameInterner

val logger: Logger2 = NameInterner.intern("VideoGalleryCore")

/**
 * Only the exact keys "iap" and "cinema" match; null never does.
 */
fun isPurchaseKey(key: String?): Boolean {
    return key == "iap" || key == "cinema"
}
