/*
 * Bridges InMobi SDK initialization to a callback. It records placementData.key in InmobiInitState
 * whatever the outcome, then reports true only when error is null.
 */
package inmobi

import com.inmobi.sdk.SdkInitializationListener
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData

class InmobiInitListener(
        private val placementData: InmobiPlacementData,
        private val onCompleted: (Boolean) -> Unit
) : SdkInitializationListener {
    override fun onInitializationComplete(error: Error?) {
        InmobiInitState.initializedAppKey = placementData.key
        val succeeded = error == null
        onCompleted(succeeded)
    }

}
