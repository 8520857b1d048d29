/*
 * Runs one of three follow-up actions on an untyped target, chosen by kind. run passes the task to
 * g_2.a. perform releases a controller's player, tells an ad listener the ad appeared, or finishes
 * a banner's completion flag, and onError hands any failure to PromoHost.
 */
package peldero

import android.support.v4.media.session.g_2
import ads.AdInstance
import banner.BannerHost
import completion.CompletionFlag
import icons.PromoHost
import icons.TaskCallback

class AdCallbackTask(val target: Any?, val kind: Int) : TaskCallback {
    override fun run() {
        val currentKind = kind
        g_2.a(this)
    }
    override fun perform() {
        when (kind) {
            0 -> {
                (target as AdController).player?.release()
                // Dropping the reference after release means a second kind-0 run finds null and
                // does nothing.
                target.player = null
            }
            1 -> {
                target as AdInstance
                target.listener?.onAdAppeared(target)
            }
            else -> {
                target as BannerHost
                val flag: CompletionFlag? = target.completionFlag
                if (flag != null) {
                    // compareAndSet lets only the first call on a given flag dispatch, and only
                    // while the flag is active; onCompletion still runs on every call that finds a
                    // non-null flag.
                    if (flag.consumed.compareAndSet(false, true) && flag.active.get()) {
                        flag.dispatch()
                    }
                    target.onCompletion()
                }

            }
        }
    }

    override fun onError(error: Throwable) {
        when (kind) {
            0 -> {
                PromoHost.reportError(error)
            }
            1 -> {
                PromoHost.reportError(error)
            }
            else -> {
                PromoHost.reportError(error)
            }
        }
    }
}
