/*
 * Handles the ReviewInfo task from InAppReviewRequester. A successful non-null result launches the
 * review flow on the given activity. A null result or a failed task is logged, and the callback is
 * finished at once.
 */
package app.review

import android.app.Activity
import app.context2.ComponentRegistry
import app.context2.ContextBinding
import app.init.LoggerHolder
import app.permissions.api.DialogCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b_2
import org.slf4j.MarkerFactory

class ReviewFlowListener(
    private val requester: InAppReviewRequester,
    private val callback: DialogCallback?,
    private val activity: Activity,
) : OnCompleteListener<ReviewInfo?> {
    override fun onComplete(task: Task<ReviewInfo?>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result

            if (reviewInfo != null) {
                // The manager is looked up again from the requester's context, so load must
                // already have run on that requester.
                val manager = ComponentRegistry.provideReviewManager((requester.component as ContextBinding).context) as b_2

                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener(ReviewCompleteListener(callback))
            } else {
                LoggerHolder.logger.info(MarkerFactory.getMarker("InAppReview"), "Review info is null")
                callback?.onFinished()
            }
        } else {
            // message can be null, and it is passed to the logger as it is.
            LoggerHolder.logger.error(MarkerFactory.getMarker("InAppReview"), task.exception?.message)
            callback?.onFinished()
        }
    }
}
