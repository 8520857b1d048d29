/*
 * Queued task whose kind selects one of three click-side actions on an untyped target. Kind 0
 * posts an ExpiryTask for an AdController through AdManager, kind 1 fires a Trigger, and any other
 * kind tells an AdClickable's listener that it was clicked. The target must match the kind, or the
 * cast in perform throws; errors of every kind go to PromoHost.error.
 */
package peldero

import android.support.v4.media.session.g_2

import admanager.AdManager

import app.icons.TaskCallback
import app.icons.PromoHost
import app.icons.Trigger

import clickables.AdClickable

class ClickTask(@JvmField val target: Any, @JvmField val kind: Int) : TaskCallback {
    override fun run() {
        g_2.a(this)
    }

    override fun onError(e1: Throwable) {
        when (this.kind) {
            0 -> PromoHost.error(e1)
            1 -> PromoHost.error(e1)
            else -> PromoHost.error(e1)
        }
    }

    override fun perform() {
        val targetValue: Any = this.target
        when (this.kind) {
            0 -> {
                val controller: AdController = targetValue as AdController
                AdManager.post(ExpiryTask(controller, 0))
            }
            1 -> {
                val trigger: Trigger = targetValue as Trigger
                trigger.fire()
            }
            else -> {
                val adClickable: AdClickable = targetValue as AdClickable
                adClickable.listener?.onAdClicked(adClickable)
            }
        }
    }
}
