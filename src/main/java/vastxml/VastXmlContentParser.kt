package vastxml

import kotlinx.coroutines.CoroutineScope
import vast2.VastParser
import xml.parse.VastResponse

/**
 * The renderer's VAST parser: reads the response with [VastParser] (wrappers followed up to five
 * levels) and hands the ads to onLoaded, or the parser's reason to onError.
 */
class VastXmlContentParser(val scope: CoroutineScope) {

    fun parse(content: String, onLoaded: (VastResponse) -> Unit, onError: (Throwable) -> Unit) {
        val result = try {
            VastParser().parseWrapper(content, 0)
        } catch (e: Exception) {
            onError(e)
            return
        }
        val ads = result.first
        if (ads != null) onLoaded(ads) else onError(IllegalStateException(result.second))
    }
}
