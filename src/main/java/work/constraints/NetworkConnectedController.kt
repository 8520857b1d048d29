/*
 * Applies to work that requires a CONNECTED network. It counts as blocked while the network is
 * down, or on Android O and later while the network is not validated. It uses reason 7, the same
 * code as the other network checks here.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresNetworkType] to be [NetworkType.CONNECTED]. */
internal class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override val reason: Int = 7

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        // Only an exact CONNECTED requirement matches, not stricter types such as UNMETERED.
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun isConstrained(value: NetworkState): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starting from Oreo, check both connectivity and validity of the network.
            !value.isConnected || !value.isValidated
        } else !value.isConnected
    }
}
