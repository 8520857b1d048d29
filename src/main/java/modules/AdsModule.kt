/*
 * Abstract module contract exposing an optional ad inventory provider and a required ad config
 * API.
 */
package modules

import ads3.AdsProvider
import ads4.AdsApi

abstract class AdsModule {

    abstract fun inventory(): AdsProvider?

    abstract fun config(): AdsApi
}
