// Stand-in for the Play Store review library's request for review info, run by ReviewTasks.
package reviewtask

import java.util.concurrent.Callable
import review.ReviewClient
import reviewinfo.ReviewInfo

class ReviewInfoRequest(private val client: ReviewClient) : Callable<ReviewInfo?> {
    override fun call(): ReviewInfo? = client.requestReviewInfo()
}
