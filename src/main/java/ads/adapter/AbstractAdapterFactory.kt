/*
 * Base match check for adapter factories: a factory matches only when its network id equals the
 * requested name, ignoring case, and its implementation set contains the requested request type.
 */
package ads.adapter

import ads.format.AdRequestType
import ads.markers.LoggerProvider

abstract class AbstractAdapterFactory : AdAdapterFactory {
    override fun isMatchingFactory(name: String?, type: AdRequestType?): Boolean {
        // A null id or set is logged and treated as no match rather than thrown.
        if (adNetworkId == null) {
            LoggerProvider.getLogger().error("Factory must return a valid adapter ad network id.")
            return false
        }
        if (factoryImplementations == null) {
            LoggerProvider.getLogger().error("Factory must return a valid factory implementations.")
            return false
        }
        return adNetworkId.equals(
            name,
            ignoreCase = true
        ) && factoryImplementations?.contains(
            type
        ) == true
    }

    abstract val factoryImplementations: Set<AdRequestType>?
    abstract val adNetworkId: String?
}
