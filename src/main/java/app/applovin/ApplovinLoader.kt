package app.applovin

import android.app.Activity
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import com.applovin.sdk.AppLovinPrivacySettings

/**
 * The consent step before the AppLovin SDK starts: the adapter's interest-based-ads consent goes to
 * the SDK as the user's region asks for it (as the AdMob proxy hands it to AppLovin): do-not-sell
 * under CCPA, user consent under GDPR and LGPD; other regions send nothing.
 */
class ApplovinLoader {
    fun prepare(consent: Boolean, activity: Activity, appServices: AppServices) {
        val context = activity.applicationContext
        when (appServices.persistenceService.getNetworkMeta()) {
            ConsentRegion.CCPA -> AppLovinPrivacySettings.setDoNotSell(!consent, context)
            ConsentRegion.GDPR, ConsentRegion.LGPD -> AppLovinPrivacySettings.setHasUserConsent(consent, context)
            else -> Unit
        }
    }
}
