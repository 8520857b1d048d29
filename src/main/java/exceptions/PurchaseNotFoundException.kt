package exceptions

/** The store holds no purchase of the product that the game confirmed (BillingCore.consume). */
class PurchaseNotFoundException : Exception("purchase not found")
