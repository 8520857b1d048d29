/*
 * Wraps a NetworkCapabilities predicate as a named function type. Its vpnTransportCheck backs the
 * VPN query in CapabilitiesConnectivity. The companion also records a reporting id in Bugsnag
 * metadata.
 */
package app.connectivity

import android.net.NetworkCapabilities
import com.bugsnag.android.Bugsnag

class NetworkCheck(
        private val networkCheck: (networkCapabilities: NetworkCapabilities) -> Boolean
) : (NetworkCapabilities) -> Boolean by networkCheck {
    companion object {
        val vpnTransportCheck =
                NetworkCheck { networkCapabilities -> networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }

        // Stores the part of the reporting id before the first dot
        val storeReportingId: (String?) -> Unit = { reportingId ->
            if (reportingId != null) {
                // For example "a.b.c" is stored as "a", and an id without a dot is stored whole,
                // in the "O7" section.
                Bugsnag.addMetadata("O7", "reportingId", reportingId.split(".").first())
            }
        }
    }
}
