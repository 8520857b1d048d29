/*
 * Answers connectivity queries through the older NetworkInfo API and network interface
 * enumeration. Internet reachability is taken to be the same as network connectivity. A VPN is
 * detected by the names of interfaces that are up. A SecurityException leaves network connectivity
 * true and Wi-Fi false.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.networking.connectivity.BaseConnectivityObserver
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Objects
import kotlinx.coroutines.CoroutineScope

class LegacyConnectivity(context: Context, applicationState: LifecycleProvider, scope: CoroutineScope) :
        BaseConnectivityObserver(context, applicationState, scope) {

    /**
     * No separate reachability probe is made, so a connected but unvalidated network still counts
     * as reachable.
     */
    override fun isInternetReachable (): Boolean {
        return isNetworkConnected()
    }

    override fun isVpnConnected (): Boolean {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                // Interfaces that are down are skipped, so a configured but inactive tunnel is not
                // reported.
                if (networkInterface.isUp) {
                    val name = networkInterface.name
                    // Matching is by name prefix: an up interface named tun0 or ppp0 returns true,
                    // while wlan0 is passed over and the scan continues.
                    if (name.startsWith("tun")
                            || name.startsWith("ppp")
                            || name.startsWith("pptp")
                    ) {
                        return true
                    }
                }
            }
        } catch (e: SocketException) {
            // Both exception paths fall through to return false, so a failed scan reads as no VPN.
            Objects.requireNonNull(LoggerHolder.getLogger())
        } catch (e: SecurityException) {
            Objects.requireNonNull(LoggerHolder.getLogger())
        }
        return false
    }
    override fun isNetworkConnected (): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A null activeNetworkInfo, meaning no default network, yields false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        } catch (securityException: SecurityException) {
            Objects.requireNonNull(LoggerHolder.getLogger())
        }
        // Reached only after a SecurityException, so a missing permission reports the network as
        // connected.
        return true
    }
    override fun isWifiConnected (): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // Only the active network's type is compared, so a Wi-Fi link that isn't the default
            // network yields false.
            return activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
        } catch (securityException: SecurityException) {
            Objects.requireNonNull(LoggerHolder.getLogger())
        }
        return false
    }
}
