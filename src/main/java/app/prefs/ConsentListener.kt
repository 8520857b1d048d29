package app.prefs

/**
 * Told how the first consent flow of Compliance.setup ended.
 */
interface ConsentListener {
    fun onConsentShown()

    fun onConsentRejected()
}
