/*
 * Parses the bundled layout JSON as a List of LayoutSetting and stores it as the manager's config.
 */
package calrivo

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.squareup.moshi.Types

// Returns null when the bundled layout JSON is missing
suspend fun loadDefaultLayoutResult(ixbeNia: IxbeNiaManager): Unit? {
    val type = Types.newParameterizedType(List::class.java, LayoutSetting::class.java)
    return ixbeNia.getJsonDataFromAsset()?.run {
        // A null parse result becomes an empty layout list rather than leaving the config
        // unchanged.
        ixbeNia.ixbeNiaConfig = IxbeNiaConfig(layouts = ixbeNia.jsonParser.fromJsonType(type, this) as List<LayoutSetting>? ?: emptyList())
    }
}
