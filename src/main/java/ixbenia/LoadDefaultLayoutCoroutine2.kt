package ixbenia

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutSetting
import com.ixtenix.felis.ixbenia.IxbeNiaImpl
import app.init.LoggerHolder
import org.slf4j.MarkerFactory
import st.k0_2

class LoadDefaultLayoutCoroutine2(
    private val ixbeNia: IxbeNiaImpl,
) {

    /**
     * Returns null and leaves ixbeNiaConfig untouched when the asset has no JSON. Otherwise it
     * replaces the config, with an empty list if parsing yields null.
     */
    operator fun invoke(): Unit? =
    run {
        val logger = LoggerHolder.logger
        logger.debug(MarkerFactory.getMarker("IxbeNia"), "Load default layout")
        val type = k0_2.e(List::class.java, LayoutSetting::class.java)
        val json = ixbeNia.jsonDataFromAsset
        if (json != null) { val parser = ixbeNia.jsonParser
            val layouts = parser.parse<List<LayoutSetting>>(type, json) ?: emptyList()
            ixbeNia.ixbeNiaConfig = IxbeNiaConfig(layoutSettings = layouts)
            Unit
        } else {
            null
        }
    }
}
