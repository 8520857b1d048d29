package app.advertising

import android.content.Context

interface AdvertisingIdRetriever {

    /**
     * Null means this source has no ID, so the manager tries the next retriever.
     */
    suspend fun retrieveAdvertisingIdInfo(context: Context): AdvertisingIdInfo?

}
