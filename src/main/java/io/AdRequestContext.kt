package io

import ads.execution.TaskExecutor
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.inventory.api.core.AdUnits
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One selection flow of an ad unit (BaseAdSelectorController builds it, each selector loads with it):
 * its id, the unit's listener, and whether it is still in progress. On success the listener hears that
 * the unit is ready; a failure is told to [failureListener], if any (the controller tells its own
 * listener that the unit closed).
 */
class AdRequestContext(
    val adUnits: AdUnits,
    val selectionId: Long,
    val listener: AdUnitsLifecycleListener?,
    val inProgress: AtomicBoolean,
    val failureListener: AdUnitsLifecycleListener?,
) : ads.request.RequestContext {
    fun onSuccess(taskExecutor: TaskExecutor) {
        taskExecutor.postToMainThread { listener?.onAdReady(adUnits) }
    }

    fun onFailure(taskExecutor: TaskExecutor) {
        taskExecutor.postToMainThread { failureListener?.onAdClosed(adUnits) }
    }
}
