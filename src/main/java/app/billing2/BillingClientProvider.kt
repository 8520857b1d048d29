/*
 * Supplies a billing client built fresh on every call, wiring in the current context and purchase
 * update handler from their providers and enabling pending purchases.
 */
package app.billing2

import android.content.Context
import app.billing.PurchaseUpdateHandler
import com.android.billingclient.api.BillingClient

import javax.inject.Provider

internal class BillingClientProvider(
    private val contextProvider: Provider<Context>,
    private val purchaseHandlerProvider: Provider<PurchaseUpdateHandler>
) : Provider<BillingClient> {

    /**
     * Resolved through the provider on each access rather than cached.
     */
    private val context get() = contextProvider.get()
    private val purchaseHandler get() = purchaseHandlerProvider.get()

    // The builder rejects a missing context or listener with an IllegalArgumentException.
    override fun get(): BillingClient {
        return BillingClient.newBuilder(context)
            .setListener(purchaseHandler)
            .enablePendingPurchases()
            .build()
    }
}
