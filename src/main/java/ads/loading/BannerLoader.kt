/*
 * Declares a single-method contract for loading a banner under a privacy regulation.
 */
package ads.loading

import android.content.Context
import ads.model.LegislationData

interface BannerLoader {

    fun load(privacyRegulation: PrivacyRegulation, activityContext: Context, lawData: LegislationData)

}
