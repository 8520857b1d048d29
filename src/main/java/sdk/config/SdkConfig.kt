/*
 * Immutable SDK settings; the advertising ID mode defaults to AUTO, the child-directed and GDPR
 * flags to false, and the result listener to null.
 */
package sdk.config

@Suppress("LongParameterList")
class SdkConfig(
    val publisherProvidedId: String,
    val appName: String?,
    val appVersion: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    val testMode: Boolean,
    val childDirected: Boolean = false,
    val gdprApplies: Boolean = false,
    val listener: ResultListener? = null
)
