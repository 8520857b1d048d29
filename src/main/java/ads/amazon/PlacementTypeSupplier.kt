/*
 * Chooses the MRAID placement type: INTERSTITIAL when the view is already expanded or its renderer
 * settings allow expanding, and INLINE otherwise.
 */
package ads.amazon

import mraid.AdFormat2
import mraid.MraidWebView
import mraid.ViewState

class PlacementTypeSupplier(
    private val viewState: ViewState,
    private val mraidView: MraidWebView
) : Function0<AdFormat2> {
    override fun invoke(): AdFormat2 {
        // A null allowsExpand counts as not allowed.
        if (viewState != ViewState.EXPANDED && mraidView.rendererSettings.allowsExpand != true
        ) {
            return AdFormat2.INLINE
        }
        return AdFormat2.INTERSTITIAL
    }
}
