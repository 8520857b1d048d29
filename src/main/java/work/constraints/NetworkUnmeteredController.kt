/*
 * Applies to work that needs an unmetered network, and treats it as blocked whenever the network
 * is down or metered. The check has no API-level branch, and it uses reason 7.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Tracks the [Constraints.requiresNetworkType] to be [NetworkType.UNMETERED] or
 * [NetworkType.TEMPORARILY_UNMETERED].
 */
internal class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override val reason: Int = 7

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        val requiredNetworkType = workSpec.constraints.requiredNetworkType
        // TEMPORARILY_UNMETERED matches only on API 30 and above, so below that such specs do not
        // match here.
        return requiredNetworkType == NetworkType.UNMETERED ||
            (Build.VERSION.SDK_INT >= 30 &&
            requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED)
    }

    override fun isConstrained(value: NetworkState): Boolean {
        // For example, connected cellular that is metered gives true (blocked), and connected
        // unmetered Wi-Fi gives false.
        return !value.isConnected || value.isMetered
    }
}
