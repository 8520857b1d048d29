package app.purchase

/**
 * How far a stored purchase's receipt check has come: not yet checked, checked by the backend, and
 * the check's result told to the listeners. Stored by ordinal (PurchaseVerificationJson), so keep
 * the declaration order.
 */
enum class VerificationState {
    Unverified,
    Verified,
    ConsumerNotified
}
