package io

import ads.execution.TaskExecutor
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.inventory.api.core.AdUnits
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One selection flow of an ad unit (BaseAdSelectorController builds it, each selector loads with it):
 * its id, the unit's listener, and whether it is still in progress. On success the listener hears that
 * the unit is ready; on a failure (a selection that ended without fill) that the unit closed, as the
 * other version's flow context tells its one listener both. The controller passes no
 * [failureListener]; one given is told instead.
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
        taskExecutor.postToMainThread { (failureListener ?: listener)?.onAdClosed(adUnits) }
    }
}
