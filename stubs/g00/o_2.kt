// Stand-in for the SuperAwesome SDK's video-ad load callback (the SDK is not served by a registry;
// R8 name): keeps the loaded ad for its placement in SAVideoAd's ads and reports adLoaded to the
// video listener.
package g00

import b00.b_2
import b00.LoadCallback
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAVideoAd

class o_2(
    private val loader: b_2,
    private val events: mz.b_2,
    private val placementId: Int,
    private val options: Map<String, Any?>,
    private val unused: Any?,
) : LoadCallback {
    override fun onLoaded(ad: SAAd) {
        SAVideoAd.c[placementId] = ad
        SAVideoAd.d?.onEvent(placementId, h_2.adLoaded)
    }
}
