package billing.purchase.db

/** The DAO's names for the stored purchase's states (app/purchase). */
typealias ProcessorState = app.purchase.PurchaseState
typealias VerificationState = app.purchase.VerificationState
