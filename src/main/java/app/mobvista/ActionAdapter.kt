/*
 * Wraps one of two deferred actions as a Function0, chosen by op. Op 0 creates an
 * MBRewardVideoHandler for the adapter passed as receiver, attaches new callbacks and starts a
 * load. Any other op removes a BannerLayoutListener from a View.
 */
package app.mobvista

import android.app.Activity
import android.view.View
import com.mbridge.msdk.out.MBRewardVideoHandler
import app.ads8.BannerLayoutListener

class ActionAdapter(
    private val op: Int,
    private val receiver: Any?,
    private val payload: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The casts are unchecked, so receiver and payload must match the op or the call throws
        // ClassCastException.
        when (op) {
            0 -> {
                val adapter = receiver as MobvistaRewardedAdapter2
                adapter.listener = app.mobvista.RewardVideoCallbacks()
                val placementData = adapter.placementData
                val placement = placementData.placement
                val unitId = placementData.unitId
                val listener = adapter.listener
                val handler = MBRewardVideoHandler(
                    payload as Activity,
                    placement,
                    unitId,
                ).apply {
                    setRewardVideoListener(listener)
                    load()
                }
                adapter.rewardVideo = handler
                return null
            }

            else -> {
                val tracker = payload as BannerLayoutListener
                (receiver as View).removeOnLayoutChangeListener(tracker)
                return Unit
            }
        }
    }
}
