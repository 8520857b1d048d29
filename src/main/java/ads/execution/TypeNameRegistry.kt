/*
 * Holds a global, mutable map from AdType to a name string. typeName logs each lookup and returns
 * null when no name is registered.
 */
package ads.execution

import ads.model.AdType
import app.rtb.RtbPlaceholder
import ads.markers.LoggerProvider

object TypeNameRegistry {
    @JvmField
    var sharedStore = RtbPlaceholder()
    @JvmField
    val typeNames = mutableMapOf<AdType, String>()

    @JvmStatic
    fun typeName(type: AdType): String? {
        val typeName = typeNames[type]
        LoggerProvider.getLogger().debug("Property ${type} worth $typeName")
        return typeName
    }
}
