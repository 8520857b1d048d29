/*
 * A Function1 whose kind chooses among four jobs: checking a NavController's back stack map for a
 * destination, creating a snapshot and recording its id as open, calling the channel's f with Unit
 * at most once while a shared flag is raised, and setting a Role on a semantics receiver.
 */
package app.media.util

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.channels.Channel
import platform.ApplySignal
import semantics.Role
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import snapshots.Snapshot
import snapshots.SnapshotIdSet
import snapshots.Snapshots

class MultiActionLambda(
    val target: Any?,
    val kind: Int,
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val result = when (kind) {
            0 -> {
                val destination = (p1 as NavDestination)
                !NavController.`access$getBackStackMap$p`(target as NavController).containsKey(destination.i)
            }

            1 -> {
                val invalid = p1 as SnapshotIdSet
                val snapshot = (target as Function1<Any?, Any?>).invoke(invalid) as Snapshot
                // Holding Snapshots.lock makes reading and replacing openSnapshots one step, so
                // concurrent callers taking the same lock cannot lose each other's updates.
                synchronized(Snapshots.lock) {
                    Snapshots.openSnapshots = Snapshots.openSnapshots.set(snapshot.id())
                }
                snapshot
            }

            2 -> {
                // Only the call that flips ApplySignal.sent from false to true reaches the
                // channel; while it stays true, later calls just return Unit.
                if (ApplySignal.sent.compareAndSet(false, true)) {
                    (target as Channel<Any?>).f(Unit)
                }
                Unit
            }

            else -> {
                val receiver = p1 as SemanticsReceiver
                val role = target as Role
                val roleKey = SemanticsKeys.role
                receiver.set(roleKey, role)
                Unit
            }
        }
        return result
    }
}
