/*
 * Bundles the request for one selection with a selector utility created on first use and a handler
 * object.
 */
package ad.strategy

import ads.selection.RtbSelectorUtil
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader

class SelectionState(
    val selectionContext: AdRequest2,
    preloader: AdUnitPreloader,
) {
    val lazyRtbSelector = lazy { RtbSelectorUtil() }
    val handler = androidx.media3.exoplayer.hls.playlist.b_2(7)

    companion object
}
