/*
 * Holds a block's chosen processor, its clearing value and the request then in effect.
 */
package ad.strategy

import loader.AdLoaderStates
import app.ads.request.AdRequest2

data class MediationBlockResult(
    val mostValuableProcessor: AdLoaderStates?,
    val clearingValue: Double?,
    val selectionContext: AdRequest2,
)
