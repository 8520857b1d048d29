package ads.selection

import android.app.Activity
import ads3.AdUnitLoadListener

/**
 * Loader interface that accepts an Activity for loading ads.
 */
interface ActivityAwareLoader {

    fun setActivity(activity: Activity)
    fun release()
    /**
     * Suspends while loading; the activity is passed on each call as well as through setActivity.
     */
    suspend fun loadAd(activity: Activity, request: AdUnitLoadListener)
}
