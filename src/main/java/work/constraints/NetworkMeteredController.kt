/*
 * Applies to work that requires a METERED network. Below Android O it checks only that a network
 * is connected, so any connected network passes. From O on, the network must also be metered. It
 * uses reason 7.
 */
package work.constraints

import android.os.Build
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresNetworkType] to be [NetworkType.METERED]. */
internal class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override val reason: Int = 7

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // For example, on connected unmetered Wi-Fi this returns false (not blocked) below O, and
        // true from O on because isMetered is false.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get()
            !value.isConnected
        } else {
            // For Oreo and greater, check for both connectivity and metered state.
            !value.isConnected || !value.isMetered
        }
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
