/*
 * Declares an ad adapter contract: a suspending load with a PeldeRo and a CreativeRenderer, a
 * show2 with legislation data and two callbacks, and destroy.
 */
package adapter.api

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import android.app.Activity

interface AdAdapter2 {

    suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer
    )

    fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    )

    fun destroy()
}
