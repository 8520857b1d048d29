/*
 * Loads with a Context and suspends to fetch advertising ID info, or null.
 */
package advertising

import android.content.Context
import loader.AdapterLoader

interface AdvertisingIdProvider : AdapterLoader<Context> {
    suspend fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdInfo?
}
