/*
 * Adapts Play Billing client setup callbacks to a ServiceConnectionListener. A setup result of OK
 * is reported as a connection. Any other result, or a later disconnect, is reported as a failure
 * carrying a ConnectionException.
 */
package billing

import app.billing5.ServiceConnectionListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener

class BillingSetupListener(
    private val callback: ServiceConnectionListener,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            callback.onServiceConnected()
        } else {
            // Any code other than OK becomes a failure whose message carries both the numeric
            // response code and the debug message.
            callback.onFailure(
                ServiceConnectionListener.ConnectionException(
                    "Response code: '${billingResult.responseCode}', " +
                        "debug message: '${billingResult.debugMessage}'",
                ),
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        // A disconnect is reported through onFailure, so one listener may first get
        // onServiceConnected and later onFailure.
        callback.onFailure(
            ServiceConnectionListener.ConnectionException("Service got disconnected"),
        )
    }
}
