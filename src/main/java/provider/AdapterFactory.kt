package provider

/** The provider a factory builds: mediation.Adapter under the SuperAwesome factories' name. */
typealias Adapter = mediation.Adapter

/**
 * The SuperAwesome factories' contract: mediation.AdapterFactory's, with the payload map of
 * non-null values they take; the ad store keeps it by its ids and type.
 */
interface AdapterFactory : ads.adapter.AdapterFactory {
    val isStaticIntegration: Boolean

    fun create(placements: Map<String, String>, payload: Map<String, Any>, analyticsClientImpl: Boolean): Adapter
}

/**
 * This factory under mediation.AdapterFactory's form, as the ad store's provider lookup hands it to
 * the mediation adapters (ads/adapters/NavidAdapterFactory): the config's payload reaches it
 * without its null values.
 */
fun AdapterFactory.asProviderFactory(): mediation.AdapterFactory = object : mediation.AdapterFactory {
    override val sdkId get() = this@asProviderFactory.sdkId
    override val implementationId get() = this@asProviderFactory.implementationId
    override val isStaticIntegration get() = this@asProviderFactory.isStaticIntegration
    override val adType get() = this@asProviderFactory.adType

    override fun create(placements: Map<String, String>, payload: Map<String, Any?>, hybridEnabled: Boolean) =
        this@asProviderFactory.create(placements, buildMap { payload.forEach { (key, value) -> if (value != null) put(key, value) } }, hybridEnabled)
}
