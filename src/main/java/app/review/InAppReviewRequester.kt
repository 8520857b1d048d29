/*
 * Runs the Play in-app review flow. showDialog gets a ReviewInfo task from the Play Store review
 * service and hands its completion to ReviewFlowListener, which launches the flow and ends in
 * ReviewCompleteListener. load must run first, because showDialog and the listener both read the
 * context through component. The callback gets onStarted here, and onFinished on each path at
 * which the listeners stop.
 */
package app.review

import android.app.Activity
import android.content.Context
import android.util.Log
import app.permissions.api.DialogCallback
import app.permissions.api.PermissionDialogLauncher
import app.init.LoggerHolder
import app.context2.ComponentRegistry
import app.context2.ContextBinding
import app.context2.ContextComponent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b_2
import org.slf4j.MarkerFactory
import u9.a_2
import u9.d_2
import u9.e_2
import v9.h_2
import v9.j_2
import v9.l_2
import v9.r_2

class InAppReviewRequester : PermissionDialogLauncher<Unit> {

    /**
     * load sets this field. Reading it earlier throws UninitializedPropertyAccessException, and
     * the casts below require it to be a ContextBinding.
     */
    lateinit var component: ContextComponent

    override fun showDialog(activity: Activity, callback: DialogCallback?) {
        LoggerHolder.logger.info(MarkerFactory.getMarker("InAppReview"), "Requesting in-app review")
        callback?.onStarted()
        val manager = ComponentRegistry.provideReviewManager((component as ContextBinding).context) as b_2

        // Ask the Play Store review service for the review info.
        val reviewService: e_2 = manager.a
        val serviceLogger: h_2 = e_2.c
        serviceLogger.b("requestInAppReview (%s)", reviewService.b)
        val request: Task<ReviewInfo?>
        if (reviewService.a == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                h_2.c(serviceLogger.a, "Play Store app is either not installed or not the official version", arrayOf<Any>())
            }
            // When the service is missing, the request is a task that has already failed.
            // ReviewFlowListener then takes its failure branch and still calls onFinished.
            request = Tasks.forException(a_2(-1))
        } else {
            val source = TaskCompletionSource<ReviewInfo?>()
            val connection: r_2 = reviewService.a
            val requestCall = d_2(reviewService, source, source)
            synchronized(connection.f) {
                connection.e.add(source)
                source.task.addOnCompleteListener(j_2(connection, source))
            }
            synchronized(connection.f) {
                if (connection.k.getAndIncrement() > 0) {
                    val connectionLogger: h_2 = connection.b
                    if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                        h_2.c(connectionLogger.a, "Already connected to the service.", arrayOf<Any>())
                    }
                }
            }
            connection.a().post(l_2(connection, source, requestCall))
            request = source.task
        }
        // Both branches end here, so the listener is attached whether the task has already failed
        // or is still pending. Play tasks also call listeners that are added after completion.
        request.addOnCompleteListener(ReviewFlowListener(this, callback, activity))
    }

    override fun load(arg: Context) {
        component = ContextBinding(arg)
    }
}
