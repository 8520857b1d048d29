/*
 * Reports whether the user is paid or ads-free, and manages listeners for changes to either flag.
 */
package app.billing5

import com.ixtenix.felis.billing.api.Billing

interface PaidUser {

    fun removeListener(listener: Billing.OnPaidUserChangedListener)

    fun isPaid(): Boolean

    fun isAdsFree(): Boolean

    fun addListener(listener: Billing.OnPaidUserChangedListener)
}
