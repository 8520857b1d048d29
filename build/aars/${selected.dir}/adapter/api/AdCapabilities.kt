package adapter.api

import ads.model.CreativeApi
import android.content.Context

interface AdCapabilities {
    val creativeApis: CreativeApi
    val isSupported: Boolean
    
    /**
     * Suspends, so callers must invoke it from a coroutine.
     */
    suspend fun initialize(context: Context)
}
