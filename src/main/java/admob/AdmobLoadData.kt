/*
 * Bundles the activity, ad unit id and request needed to load an ad.
 */
package admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest

data class AdmobLoadData(
    val activity: Activity,
    val adUnitId: String,
    val adRequest: AdRequest,
)
