package adapter.chartboost

import android.content.Context
import app.ads.provider.AdCallback2
import app.ads.model.ConsentRegion
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData

/**
 * Request carries everything SDK initialisation needs. EmptyState and CancelledState carry no
 * data.
 */
sealed class AdRequestState {
    class Request(
        val context: Context,
        val adapterPlacements: ChartboostPlacementData,
        val jurisdictionZone: ConsentRegion,
        val enabled: Boolean,
        val navidadCallback: AdCallback2
    ) : AdRequestState()

    object EmptyState : AdRequestState()
    object CancelledState : AdRequestState()
}
