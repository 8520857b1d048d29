/*
 * Represents an ad request outcome: either a creative string or an error.
 */
package ads.adapters

import errors.AdError2

sealed class AdResult {
    class Creative2(val creative: String) : AdResult()
    class Error(val error: AdError2) : AdResult()
}
