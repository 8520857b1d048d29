/*
 * Builds the adcom connection record for the device: the connection type comes from the caller,
 * while VPN and proxy status are read from ConnectivityManager.
 */
package io.bidmachine;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.adcom.ConnectionStatus;
import com.explorestack.protobuf.adcom.ConnectionType;
import com.explorestack.protobuf.adcom.Context;

import utils.AndroidUtils;
import utils.ErrorLogger;

public final class ConnectionInfoFactory {

    /**
     * Every status field gets a value, falling back to UNDEFINED when it cannot be read.
     */
    @NonNull
    public static Context.Device.Connection getConnection(@NonNull android.content.Context context,
                                                          @NonNull ConnectionType connectionType) {
        Context.Device.Connection.Builder connectionBuilder = Context.Device.Connection.newBuilder();
        connectionBuilder.setType(connectionType);
        NetworkCapabilities networkCapabilities = null;
        ConnectivityManager cm = AndroidUtils.getConnectivityManager(context);
        if (cm != null) {
            try {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    networkCapabilities = cm.getNetworkCapabilities(network);
                }
            } catch (Throwable t) {
                ErrorLogger.logError(t);
            }
        }
        // VPN status is UNDEFINED when there is no connectivity manager, no active network, no
        // capabilities, or the lookup throws (the error is logged). Otherwise it is ENABLED
        // exactly when the active network has a VPN transport.
        ConnectionStatus vpnStatus;
        if (networkCapabilities == null) {
            vpnStatus = ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
        } else {
            vpnStatus = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    ? ConnectionStatus.CONNECTION_STATUS_ENABLED
                    : ConnectionStatus.CONNECTION_STATUS_DISABLED;
        }
        connectionBuilder.setVpn(vpnStatus);

        // Proxy status is read only on Android N and later, with a manager present, and stays
        // UNDEFINED otherwise. A non-null default proxy means ENABLED.
        ConnectionStatus proxyStatus = ConnectionStatus.CONNECTION_STATUS_UNDEFINED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm = AndroidUtils.getConnectivityManager(context);
            if (cm != null) {
                proxyStatus = cm.getDefaultProxy() != null
                        ? ConnectionStatus.CONNECTION_STATUS_ENABLED
                        : ConnectionStatus.CONNECTION_STATUS_DISABLED;
            }
        }
        connectionBuilder.setProxy(proxyStatus);
        return connectionBuilder.build();
    }
}
