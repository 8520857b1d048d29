// Stand-in for the Play Store's in-app review client. There is no Play Store here, so it never
// has a review flow to offer: a request for review info answers null and nothing is launched.
package review

import android.content.Context
import reviewinfo.ReviewInfo

class ReviewClient private constructor() {
    fun requestReviewInfo(): ReviewInfo? = null

    companion object {
        @JvmStatic
        fun create(@Suppress("UNUSED_PARAMETER") context: Context): ReviewClient = ReviewClient()
    }
}
