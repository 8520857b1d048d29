/*
 * Ends the review by logging and finishing the callback whatever the launch outcome, because the
 * task's result is never checked.
 */
package app.review

import app.init.LoggerHolder
import app.permissions.api.DialogCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import org.slf4j.MarkerFactory

class ReviewCompleteListener(
    private val callback: DialogCallback?,
) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        LoggerHolder.logger.info(MarkerFactory.getMarker("InAppReview"), "In-app review flow completed")
        callback?.onFinished()
    }
}
