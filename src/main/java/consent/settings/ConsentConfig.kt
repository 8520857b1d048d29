/*
 * Holds the settings for one consent session: identifiers, language, advertising id mode, test and
 * under-age flags, and an optional result listener.
 */
package consent.settings

class ConsentConfig(
    val publisherProvidedId: String,
    val sessionId: String?,
    val userId: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdMode = AdvertisingIdMode.AUTO,
    val debugAdvertisingId: Boolean,
    val testMode: Boolean = false,
    val underAge: Boolean = false,
    val eventListener: ConsentResultListener? = null,
)
