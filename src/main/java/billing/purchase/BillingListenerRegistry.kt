/*
 * Contract for adding and removing paid-user change listeners and querying the current paid state.
 */
package billing.purchase

import com.ixtenix.felis.billing.api.Billing

interface BillingListenerRegistry {

    fun addListener(listener: Billing.OnPaidUserChangedListener)

    fun removeListener(listener: Billing.OnPaidUserChangedListener)

    fun isPaid(): Boolean
}
