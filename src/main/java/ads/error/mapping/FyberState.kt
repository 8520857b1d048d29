package ads.error.mapping

import ad.adapters.IbaStatus

/**
 * Singleton class to cache Fyber state across different Fyber ad adapters.
 */
object FyberState {

    /**
     * Set only by the initialize callback; failure leaves it false.
     */
    var initialized: Boolean = false
    var audienceStatus: IbaStatus = IbaStatus.IBA_NOT_SET
}
