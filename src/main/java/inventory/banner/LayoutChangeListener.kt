/*
 * Turns layout changes of one view into size pairs for the channel behind `BannerBase`'s layout
 * flow. Each change measures the view through the banner's `getBoundingBox` and sends a pair only
 * when the box is non-empty.
 */
package inventory.banner

import android.view.View
import kotlinx.coroutines.channels.ProducerScope

class LayoutChangeListener(
    private val banner: BannerBase,
    private val channel: ProducerScope<Pair<Int, Int>>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
        oldRight: Int, oldBottom: Int
    ) {
        val boundingBox = with(banner) { view.getBoundingBox() }
        // Because a zero width was already replaced by the display width, a zero or negative
        // height is what usually drops the event.
        val bannerSize = if (boundingBox.width() > 0 && boundingBox.height() > 0) {
            boundingBox
        } else null

        if (bannerSize != null) {
            // `trySend` does not suspend, so a value is dropped when the channel cannot take it.
            // Height comes from `bannerMaxHeight`, or 0 with no `adUnits`.
            channel.trySend(
                Pair(
                    bannerSize.width(),
                    banner.adUnits?.bannerMaxHeight()
                        ?: 0 //The new height is going to be as big as our current max height
                )
            )
        }
    }
}
