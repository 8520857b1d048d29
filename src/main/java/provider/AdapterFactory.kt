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
