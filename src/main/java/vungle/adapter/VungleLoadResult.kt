package vungle.adapter

import ads.model.MetadataSource
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData

/**
 * What the Vungle proxy is asked to do (a load request: placement, activity, the adapter's flag
 * and the compliance data the privacy settings come from) or how its SDK initialization ended.
 */
internal sealed class VungleLoadResult {

    class LoadRequest(
        val placements: VunglePlacementData,
        val activity: Activity,
        val testMode: Boolean,
        val legislationService: MetadataSource,
    ) : VungleLoadResult()

    class SuccessResult private constructor() : VungleLoadResult() {
        companion object {
            val successInstance = SuccessResult()
        }
    }

    class ErrorResult private constructor() : VungleLoadResult() {
        companion object {
            val errorInstance = ErrorResult()
        }
    }
}
