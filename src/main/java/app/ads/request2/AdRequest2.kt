package app.ads.request2

import android.content.Context
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import presentation.AppServices

/**
 * Either a network request with its settings, or one of three markers that carry no data.
 */
sealed class AdRequest2 {

    /**
     * placementId may be left out and then stays null.
     */
    class NetworkAdRequest(
        val applicationContext: Context,
        val appServices: AppServices,
        val adNetworkName: String,
        val isEnabled: Boolean,
        val placementData: MobvistaPlacementData,
        val placementId: String? = null
    ) : AdRequest2()

    object EmptyAdRequest : AdRequest2()

    object NoAdRequest : AdRequest2()

    /** The network's SDK has finished initializing. */
    object Ready : AdRequest2()
}
