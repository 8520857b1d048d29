package app.connectivity

import android.net.NetworkCapabilities
import app.storage.KeyValueStore

class NetworkCheck(
        private val networkCheck: (networkCapabilities: NetworkCapabilities) -> Boolean
) : (NetworkCapabilities) -> Boolean by networkCheck {
    companion object {
        val vpnTransportCheck =
                NetworkCheck { networkCapabilities -> networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }

        // Stores the part of the reporting id before the first dot
        val storeReportingId: (String?) -> Unit = { reportingId ->
            if (reportingId != null) {
                // Splits on every dot. A null id leaves any stored value untouched.
                KeyValueStore.put("O7", "reportingId", zv.x_2.c0(reportingId.split(".")))
            }
        }
    }
}
