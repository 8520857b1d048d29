package app.ads.adapters

import app.ads.result.AdError2

/**
 * A load yields either an error or a creative string, never both.
 */
sealed class AdLoadResult {
    class ErrorResult(val error: AdError2) : AdLoadResult()
    class CreativeResult(val creative: String) : AdLoadResult()
}
