// Stand-in for Meta Audience Network's settings: keeps the data processing options (e.g. "LDU"
// with country and state) the app sets for privacy laws.
package com.facebook.ads

object AdSettings {
    @JvmStatic
    var processingOptions: Array<String>? = null
        private set
    @JvmStatic
    var processingCountry: Int = 0
        private set
    @JvmStatic
    var processingState: Int = 0
        private set

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>?) = setDataProcessingOptions(options, 0, 0)

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>?, country: Int, state: Int) {
        processingOptions = options
        processingCountry = country
        processingState = state
    }
}
