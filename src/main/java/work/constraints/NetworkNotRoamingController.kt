/*
 * Applies to work that requires a NOT_ROAMING network. Below Android N it checks only that a
 * network is connected, so a roaming connection still passes. From N on, the network must also be
 * not roaming. It uses reason 7.
 */
package work.constraints

import android.os.Build
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresNetworkType] to be [NetworkType.NOT_ROAMING]. */
internal class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override val reason: Int = 7

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // For example, on a connected roaming network this returns false (not blocked) below N,
        // and true from N on because isNotRoaming is false.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get()
            !value.isConnected
        } else {
            // For N and greater, check for both connectivity and not roaming state.
            !value.isConnected || !value.isNotRoaming
        }
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
