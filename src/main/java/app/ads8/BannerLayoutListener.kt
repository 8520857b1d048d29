/*
 * Turns layout changes of the observed view into (width, max height) pairs for the flow built in
 * BannerBase.layoutChangesFlow.
 */
package app.ads8

import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.channels.ProducerScope

class BannerLayoutListener(
    private val banner: BannerBase,
    private val scope: ProducerScope<Pair<Int, Int>>,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // A box with zero width or height is skipped. The height comes from bannerMaxHeight, or 0
        // without a config. trySend does not suspend, and a failed send is ignored.
        banner
            .getBoundingBox(v)
            .takeIf { it.width() > 0 && it.height() > 0 }
            ?.run {
                Pair(
                    first = this.width(),
                    second = banner.adConfig?.bannerMaxHeight() ?: 0,
                )
            }?.also {
                scope.trySend(it)
            }
    }
}
