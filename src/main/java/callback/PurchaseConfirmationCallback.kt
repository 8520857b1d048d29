package callback

/**
 * Told of each failed attempt of a download from the hostname priority list: the attempt number,
 * the hostname tried and the error.
 */
fun interface PurchaseConfirmationCallback {
    operator fun invoke(t: Int, hostnameProvider: String, e: Exception)
}
