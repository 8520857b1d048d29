/*
 * Adapts the Play Billing client's connection callbacks to the core ConnectionListener. A
 * successful setup becomes onServiceConnected; a failed setup or a lost service becomes
 * onConnectionFailed with a ConnectionException.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.ixtenix.felis.billing.core.ConnectionListener

internal class BillingSetupListener(
    private val listener: com.ixtenix.felis.billing.core.ConnectionListener
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            listener.onServiceConnected()
        } else {
            // Any code other than OK goes here, with the code and debug message in one message,
            // and no retry is made.
            listener.onConnectionFailed(
                ConnectionListener.ConnectionException(
                    "Response code: '${billingResult.responseCode}', " +
                            "debug message: '${billingResult.debugMessage}'"
                )
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        // A disconnect after a good setup goes through the same failure path as a failed setup.
        listener.onConnectionFailed(ConnectionListener.ConnectionException("Service got disconnected"))
    }
}
