/*
 * Launches one wrapped intent for a result and passes the outcome to the ActivityResultRouter's
 * pending deferred for that request code. onCreate first reads the intent and the request code
 * from the extras. It then arms a timeout and launches the intent. A result, a back press, the
 * timeout, a failed launch or destruction each complete or cancel the request through the shared
 * router. onActivityResult and the launch-failure path remove the map entry before completing it,
 * so a later path does not find that deferred again.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.component.FelisComponent
import app.component.ServiceLocator
import obbetor.ActivityResultRouter

internal open class UidRequestActivity : Activity() {

    companion object {

        private const val ARG_INTENT = "argIntent"
        private const val ARG_REQ_CODE = "argReqCode"

        /**
         * Milliseconds before TimeoutRunnable stops the launched activity and cancels the request.
         */
        private const val TIMEOUT = 2500L
    }

    // Gives up on the request when no result has arrived in time
    private inner class TimeoutRunnable(
        private val requestCode: Int
    ) : Runnable {
        /**
         * Stops the child activity started with this code, closes this screen and completes the
         * request with RESULT_CANCELED and no data.
         */
        override fun run() {
            finishActivity(requestCode)
            finish()

            requestActivitiesHandler.completeRequest(requestCode) {
                it.complete(ActivityResultRouter.ActivityResult(RESULT_CANCELED, null))
            }
        }
    }

    /**
     * -1 means no code was supplied, and onCreate refuses to run with it.
     */
    private var requestCode = -1
    lateinit var requestActivitiesHandler: ActivityResultRouter

    val handler = Handler(Looper.getMainLooper())

    /**
     * An unknown request code is ignored, but the screen finishes either way; the entry is removed
     * before completion so it cannot be completed twice.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val pendingRequests = requestActivitiesHandler.pendingRequests
        val deferred = pendingRequests.get(requestCode)
        if (deferred != null) {
            pendingRequests.remove(requestCode)
            deferred.complete(ActivityResultRouter.ActivityResult(resultCode, data))
        }
        finish()
    }

    final override fun onBackPressed() {
        super.onBackPressed()
        requestActivitiesHandler.completeRequest(requestCode) {
            it.complete(ActivityResultRouter.ActivityResult(RESULT_CANCELED, null))
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestActivitiesHandler = ServiceLocator.get<FelisComponent>().interstitialStore.get()

        // The typed getParcelableExtra overload exists only from API 33, so older versions use the
        // deprecated form; a missing wrapped intent aborts creation.
        val intent = (if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Intent>(ARG_INTENT)
        } else {
            intent.getParcelableExtra(ARG_INTENT, Intent::class.java)
        }) ?: throw IllegalStateException("ARG_INTENT is missing")

        requestCode = this.intent.getIntExtra(ARG_REQ_CODE, -1)
        if (requestCode == -1) {
            throw IllegalStateException("ARG_REQ_CODE is missing")
        }

        // Posted before launching, so a target that never returns still ends the request after
        // TIMEOUT; onDestroy removes it.
        handler.postDelayed(
            TimeoutRunnable(requestCode),
            TIMEOUT
        )

        try {
            startActivityForResult(intent, requestCode)
        } catch (t: Throwable) {
            val pendingRequests = requestActivitiesHandler.pendingRequests
            val deferred = pendingRequests.get(requestCode)
            if (deferred != null) {
                pendingRequests.remove(requestCode)
                deferred.completeExceptionally(t)
            }
            finish()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Runs after the pending timeout is removed and cancels whatever the router still holds
        // for this code, such as when the screen is destroyed before any result.
        requestActivitiesHandler.completeRequest(requestCode) { it.cancel() }
    }
}
