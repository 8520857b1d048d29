package request

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import presentation.AppServices

/**
 * One AdMob/AdX load as the loaders take it: the activity, the ad unit, the built request, whether
 * the user's consent is required for it, and the app's ad services.
 */
class AdLoadRequest(
    val context: Activity,
    val adUnitId: String,
    val adRequest: AdRequest,
    val requireConsent: Boolean,
    val appServices: AppServices,
)
