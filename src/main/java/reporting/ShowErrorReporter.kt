package reporting

import adapter.api.PeldeRo
import ads.error.AdErrorInfo

/**
 * Hands an adapter's show failure to its navidad callback: the numeric show-error code (1 no ad
 * ready, 4 any other) with the SDK's message, empty when it gave none.
 */
object ShowErrorReporter {
    @JvmStatic
    fun report(code: Int, message: String?, callback: PeldeRo) {
        callback.onShowError(AdErrorInfo(code, message.orEmpty()))
    }
}
