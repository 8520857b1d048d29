/*
 * Adapts an in-app review flow to the ConsentUi interface. load keeps a PlayerBridge built from
 * the given context, and show must come after it because show casts that bridge's target to
 * Context for the review manager.
 */
package app.review

import android.app.Activity
import android.content.Context
import app.player2.PlayerBridge
import app.player2.ReviewManagerProvider
import consent.ConsentUi
import consent.PluginCallback

class InAppReviewLauncher : ConsentUi {

    lateinit var component: PlayerBridge

    override fun load(arg: Any) {
        val context = arg as Context
        component = PlayerBridge(context)
    }

    override fun show(activity: Activity, callback: PluginCallback?) {
        // onShow fires before the review is requested, whether or not the flow later launches.
        callback?.onShow()

        val manager = ReviewManagerProvider.createReviewManager(component.target as Context)

        manager.requestReviewFlow()
            .addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // Show the review flow once the request has been granted
                    ReviewManagerProvider.createReviewManager(component.target as Context)
                        .launchReviewFlow(activity, request.result)
                }
            }
    }
}
