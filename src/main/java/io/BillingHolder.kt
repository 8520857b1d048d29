/*
 * Wraps one Billing instance and exposes it as a read-only property.
 */
package io

import com.ixtenix.felis.billing.api.Billing

class BillingHolder(val billing: Billing)
