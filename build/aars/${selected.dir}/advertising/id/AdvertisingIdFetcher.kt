package advertising.id

import android.content.Context
import app.loading.Loader

/**
 * Suspending lookup; a null result means no info was returned, so callers need a fallback.
 */
interface AdvertisingIdFetcher : Loader<Context> {
    suspend fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdInfo?
}
