/*
 * Adapts BillingCore to ConnectionProvider: registering a listener asks billingCore to connect the
 * service with it.
 */
package com.ixtenix.felis.billing.core

import com.ixtenix.felis.billing.core.ServiceConnection.ConnectionProvider

internal class BillingCoreConnectionProvider(
    private val billingCore: BillingCore
) : ConnectionProvider {
    override fun addListener(listener: ConnectionListener) {
        billingCore.connectService(listener)
    }
}
