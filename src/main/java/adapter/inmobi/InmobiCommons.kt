/*
 * Shared InMobi helpers: a lazily built CreativeApi that marks native support, and a bid-token
 * fetch that runs on the IO dispatcher.
 */
package adapter.inmobi

import ads.model.CreativeApi
import com.inmobi.sdk.InMobiSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val lazyExtension = lazy { CreativeApi(Native = true) }

internal suspend fun getRtbImpressionExtension(): Map<String, Map<String, String?>> {
    return withContext(Dispatchers.IO) {
        val static = mapOf(
            "tp" to "TP_ID_PLACEHOLDER",
            "tp-ver" to "7.5.0"
        )
        val token = InMobiSdk.getToken(static, null)

        // Line breaks are stripped from the token; a null token stays null.
        mapOf(
            "InMobi" to
                    mapOf("bid_token" to token?.replace("\n", "")?.replace("\r", ""))
        )
    }
}
