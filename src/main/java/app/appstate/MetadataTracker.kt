package app.appstate

import sdk.SdkInitializer.InitStep.InitSdkCoroutine

interface MetadataTracker {

    fun startTracking()
    fun stopTracking()
    suspend fun requestAsync(advertisingId: String, sdkConfig: InitSdkCoroutine): Boolean
    fun setMetadataValue(currency: Long, value: String)
    fun isTracking(): Boolean

    /**
     * T is non-nullable, so compute must never return null.
     */
    fun <T : Any> getOrCompute(
        key: String,
        compute: () -> T,
    ): T
}
