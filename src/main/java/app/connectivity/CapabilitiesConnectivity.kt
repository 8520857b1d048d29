/*
 * Answers connectivity queries from the active network's NetworkCapabilities, an API that needs
 * Android M or later. Each query passes a predicate to checkCapabilities, whose null result
 * signals a SecurityException. That null then maps to a fixed default: false for VPN and Wi-Fi,
 * true for network connected and internet reachable.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.networking.connectivity.BaseConnectivityObserver
import java.util.Objects
import kotlinx.coroutines.CoroutineScope

@RequiresApi(Build.VERSION_CODES.M)
class CapabilitiesConnectivity(context: Context, applicationState: LifecycleProvider, scope: CoroutineScope) : BaseConnectivityObserver(
        context, applicationState, scope
) {
    override fun isVpnConnected(): Boolean =
        checkCapabilities(NetworkCheck.vpnTransportCheck) ?: false

    /**
     * With the permission missing, this assumes the device is connected rather than reporting it
     * offline.
     */
    override fun isNetworkConnected(): Boolean =
        checkCapabilities { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) } ?: true

    override fun isWifiConnected(): Boolean =
        checkCapabilities { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) } ?: false

    override fun isInternetReachable(): Boolean =
        checkCapabilities { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) } ?: true

    /**
     * Returns null when the network state can't be read due to a missing permission.
     */
    fun checkCapabilities(networkCheck: (NetworkCapabilities) -> Boolean): Boolean? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            // No active network gives false rather than null, so the per-query defaults apply only
            // to a permission failure.
            val activeNetwork = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            // Null capabilities short-circuit to false without invoking the predicate.
            capabilities != null && networkCheck(capabilities)
        } catch (securityException: SecurityException) {
            Objects.requireNonNull(LoggerHolder.getLogger())
            null
        }
    }
}
