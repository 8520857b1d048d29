/*
 * Runs one of five actions on a stored target, chosen by the integer kind, so one Runnable class
 * can be posted for several unrelated callbacks. The target is cast to the type each kind expects,
 * so a mismatched pair throws ClassCastException only when run.
 */
package app.dispatch2

import android.content.Intent
import banner.ads.BannerAdController
import app.ui.controls.ControlsRegistry
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl

class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        // Kinds 0 to 3 have their own branches; any other value, negatives included, falls to the
        // last branch and casts the target to ControlsRegistry.
        when (kind) {
            0 -> (target as AdShowLoader).execute()
            // Kind 1 sends the user to the home screen by starting a MAIN intent with the HOME
            // category.
            1 -> (target as MainActivity).startActivity(
                Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME")
            )
            2 -> {
                val controller = target as BannerAdController
                // Kind 2 loads the next banner only while the display state is active; otherwise
                // it returns without loading.
                if (!controller.displayState.isActive()) {
                    val adUnits = controller.adUnits
                    adUnits.toString()
                    return
                }
                controller.loadNextAd(true)
            }
            3 -> VastElementPresenterImpl.c(target as VastElementPresenterImpl)
            else -> (target as ControlsRegistry).buildControls()
        }
    }
}
