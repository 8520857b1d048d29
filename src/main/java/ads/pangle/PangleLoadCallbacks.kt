package ads.pangle

import app.ads.provider.AdCallback2
import app.ads.result.AdError2
import app.ads.result.ErrorCode

/**
 * A load job's error callback for [this] provider callback: the SDK's code and message become a
 * load failure (20001, no ad, is NO_FILL; 10000, SDK not started, SDK_NOT_INITIALIZED), the raw
 * code kept as text beside it.
 */
internal fun AdCallback2.toAnalyticsError(): (Pair<Int, String>) -> Unit = { (code, message) ->
    val errorCode = when (code) {
        20001 -> ErrorCode.NO_FILL
        10000 -> ErrorCode.SDK_NOT_INITIALIZED
        else -> ErrorCode.OTHER
    }
    onLoadFailed(AdError2(errorCode, message, code.toString(), null))
}
