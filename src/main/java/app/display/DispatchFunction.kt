/*
 * A single Function1 that branches on a fixed kind and casts its target and argument to the types
 * that branch needs. Across its seven branches it reacts to ad unit events by moving a display
 * state machine and posting work, and it clears a reward flag. It also formats a map entry,
 * reports a load state, filters a throwable copy, and stores configuration. A kind paired with the
 * wrong target or argument type fails with a ClassCastException.
 */
package app.display

import ads.adapters2.StatusCallback
import ads4.FullScreenAdsBase
import ads4.LoadEvent
import adapter.api.LoadState
import adevents.AdUnitEvent
import androidx.activity.l_2
import androidx.media3.exoplayer.analytics.PostedAction
import androidx.media3.exoplayer.video.TargetRunnable
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import remoteconfig.ConfigSnapshot
import singular.SingularConfigManager

class DispatchFunction(@JvmField val target: Any, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(param1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null event is ignored, and the branch returns null.
                val event = param1 as AdUnitEvent?
                val displayer = target as CachedResponsePriceLogTask

                if (event != null) {
                    val scheduler = displayer.taskScheduler
                    // Dispatches on the event's enum position: 0 posts delayed work, 2 tries to
                    // resume display, and 3 pauses and posts work to the main thread. Any other
                    // position does nothing.
                    when (event.ordinal) {
                        0 -> {
                            scheduler.postDelayed(TargetRunnable(displayer, 1))
                        }
                        2 -> {
                            if (!displayer.displayStateMachine.isDisplaying()) {
                                // Delayed work is posted only when the RESUME transition ends in
                                // DISPLAYING.
                                if (displayer.displayStateMachine.transition(ContainerDisplayStates.RESUME) == ContainerDisplayStates.DISPLAYING) {
                                    scheduler.postDelayed(l_2(displayer, 2))
                                } else {
                                    displayer.adUnits.toString()
                                }
                            } else {
                                displayer.adUnits.toString()
                            }
                        }
                        3 -> {
                            displayer.adUnits.toString()
                            displayer.displayStateMachine.transition(ContainerDisplayStates.PAUSE)
                            scheduler.postOnMain(PostedAction(displayer, 1))
                        }
                    }
                }
                return null
            }
            1 -> {
                param1 as String
                val binding = target as IxbeNiaBindingImpl
                // Every call clears the flag, whatever string is passed.
                binding.rewardAvailable.set(false)
                return Unit
            }
            2 -> {
                val entry = param1 as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>

                // Comparing by identity with the map itself prints a placeholder instead of
                // recursing into the map's own toString. For example, key "a" with value 1 gives
                // "a=1".
                val keyDesc = if (entry.key === map) "(this Map)" else entry.key.toString()
                val valDesc = if (entry.value === map) "(this Map)" else entry.value.toString()
                return "$keyDesc=$valDesc"
            }
            3 -> {
                val isDelayed = param1 as Boolean
                val callback = target as StatusCallback
                // True reports Delayed and false reports Response2. Either way, the callback is
                // invoked exactly once.
                val successState: LoadState = if (isDelayed) {
                    LoadState.Delayed()
                } else {
                    LoadState.Response2()
                }
                callback.invoke(successState)
                return Unit
            }
            4 -> {
                val follower = target as Function1<Throwable, Throwable>
                val church = param1 as Throwable

                // The copy is kept only if it carries the original message; any failure yields null
                return runCatching {
                    val copy = follower(church)
                    // The copy is also kept when its message equals the original's toString(). If
                    // follower throws, the result is null.
                    if (church.message != copy.message && copy.message != church.toString()) null else copy
                }.getOrNull()
            }
            5 -> {
                val incomingConfig = param1 as Ads?
                val holder = target as FullScreenAdsBase

                // A null config is stored as given, and loading is still started.
                holder.adsConfig = incomingConfig
                holder.startLoading(LoadEvent.OnConfigurationAvailable)
                return Unit
            }
            else -> {
                val newConfig = param1 as ConfigSnapshot?
                val manager = target as SingularConfigManager
                // The assignment inside run yields Unit, so this branch returns Unit like the
                // others.
                return run {
                    manager.config = newConfig
                }
            }
        }
    }
}
