/*
 * Passes each retry of the network client on to an optional purchase confirmation callback, adding
 * the hostname the executor is on.
 */
package app.factories2

import callback.PurchaseConfirmationCallback
import com.ixtenix.felis.core.networking.client.NetworkCall
import com.ixtenix.felis.core.networking.client.NetworkClient

internal class AttemptCallback(
    private val callback: PurchaseConfirmationCallback?,
    private val executor: HostnamePriorityListExecutor,
) : NetworkClient.RetryListener {
    override fun onRetry(
        attempt: Int,
        exception: NetworkCall.NetworkCallException,
    ) {
        // Nothing is reported when callback is null; the hostname comes from the executor's shared
        // index.
        callback?.invoke(attempt, executor.current(), exception)
    }
}
