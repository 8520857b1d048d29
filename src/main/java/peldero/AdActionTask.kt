/*
 * Carries out one deferred clean-up or notification on an untyped target, chosen by kind. run
 * passes the task to g_2.a. perform casts target to the type its kind expects and acts on it, and
 * onError sends any failure to PromoHost.
 */
package peldero

import android.support.v4.media.session.g_2
import android.view.ViewGroup
import ads.AdInstance
import hosts.AdRunnableHost
import icons.IconHolder
import icons.PromoHost
import icons.TaskCallback
import views.detachFromParent

class AdActionTask(val target: Any?, val kind: Int) : TaskCallback {
    override fun run() {
        val currentKind = kind
        g_2.a(this)
    }

    override fun perform() {
        when (kind) {
            // Kind 0 stops the controller's player; a null player makes this do nothing.
            0 -> {
                (target as AdController).player?.stop()
            }
            1 -> {
                val container: ViewGroup? = (target as IconHolder).container
                if (container != null) {
                    container.removeAllViews()
                    container.detachFromParent()
                }
                // The field is set to null even when there was no container, so after kind 1 the
                // holder's container is null in every case.
                target.container = null
            }
            2 -> {
                target as AdInstance
                target.listener?.onAdLoaded(target)
            }
            else -> {
                // Any kind other than 0 to 2 is treated as an AdRunnableHost; its inner content is
                // emptied before the host itself.
                target as AdRunnableHost
                target.content.removeAllViews()
                target.removeAllViews()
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
            2 -> {
                PromoHost.reportError(error)
            }
            else -> {
                PromoHost.reportError(error)
            }
        }
    }
}
