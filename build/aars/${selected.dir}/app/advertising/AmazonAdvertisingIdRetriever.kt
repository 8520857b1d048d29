package app.advertising

import android.content.Context
import android.provider.Settings
import compliance.core.Logger2

class AmazonAdvertisingIdRetriever : AdvertisingIdRetriever {

    override suspend fun retrieveAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        var advertisingIdInfo : AdvertisingIdInfo? = null
        val contentResolver = context.contentResolver
        try {
            // A missing ID returns null so the manager moves on to the next retriever.
            val advertisingId = Settings.Secure.getString(contentResolver,
                "advertising_id")
            if (advertisingId == null) {
                if (Logger2.enabled) Logger2.fileLogger.log("Retrieved null advertising ID from Amazon")
                return null
            }
            // getInt throws SettingNotFoundException when the key is absent, and that is caught
            // below, leaving the result null. Any nonzero value means tracking is limited.
            val isLimitAdTrackingEnabled = Settings.Secure.getInt(contentResolver,
                "limit_ad_tracking") != 0
            advertisingIdInfo = AdvertisingIdInfo(advertisingId, isLimitAdTrackingEnabled)
        } catch (e: Settings.SettingNotFoundException) {
            if (Logger2.enabled) {
                Logger2.fileLogger.log("Advertising ID is not available on Amazon")
            }
        }

        // Logs only when both settings were read.
        if (advertisingIdInfo != null) {
            val adNfoStr = "Retrieved advertising ID from Amazon: '" +
                    advertisingIdInfo.id + "' (isLimitAdTrackingEnabled: " +
                    advertisingIdInfo.isLimitAdTrackingEnabled + ")"

            if (Logger2.enabled) Logger2.fileLogger.log(adNfoStr)
        }
        return advertisingIdInfo
    }
}
