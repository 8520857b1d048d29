/*
 * Models an ad request as a sealed set of states: a full Request carrying context, placements,
 * consent region, enabled flag and callback, or one of two payload-free singletons.
 */
package adapter.chartboost

import android.content.Context
import app.ads.provider.AdCallback2
import app.ads.model.ConsentRegion
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData

sealed class AdRequestState {
    class Request(
        val context: Context,
        val placements: ChartboostPlacementData,
        val jurisdiction: ConsentRegion,
        val enabled: Boolean,
        val callback: AdCallback2
    ) : AdRequestState()

    object EmptyState : AdRequestState()
    object CancelledState : AdRequestState()
}
