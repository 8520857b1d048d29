/*
 * Contract for one step of a mediation chain: run may block and be interrupted, and it receives
 * the previous block's result. Afterwards the block exposes isLoaded, result and accumulated
 * elapsedTime.
 */
package ad.strategy

import android.app.Activity
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import kotlin.time.Duration

interface MediationBlock {

    val blockIndex: Int
    val name: String
    val adAdapters: List<AdAdapter>

    val isLoaded: Boolean
    val result: MediationBlockResult?
    val elapsedTime: Duration

    @Throws(InterruptedException::class)
    fun run(
        activity: Activity,
        selectionContext: AdRequest2,
        preloader: AdUnitPreloader,
        previousResult: MediationBlockResult?,
    )
}
