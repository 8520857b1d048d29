package ads.adapter

import ads.model.AdType

/**
 * An adapter factory the ad store keeps per ad type, keyed by its SDK and implementation ids.
 */
interface AdapterFactory {
    val sdkId: String

    val implementationId: String

    val adType: AdType
}
