package app.ads.load

import android.view.View
import app.ads.result.ErrorCode

/**
 * What a network's load step ends with: its SDK is ready, a full-screen load may be requested, a
 * banner view has loaded, or a failure with the SDK's code and message.
 */
sealed class AdLoadResult {
    object Ready : AdLoadResult()

    object Loaded : AdLoadResult()

    class Banner(val view: View) : AdLoadResult()

    class Failure(val type: ErrorCode, val code: Int, val message: String?) : AdLoadResult()
}
