// Stand-in for the Play Store's review info: the review flow it launches over the activity.
package reviewinfo

import android.app.Activity

interface ReviewInfo {
    fun launch(activity: Activity, onComplete: Runnable?)
}
