package app.billing

/** A step of a purchase as Billing.PurchaseListener hears it; its kinds come with their callers. */
sealed class BillingPurchaseFlow
