/*
 * Relays the primary and secondary interaction callbacks to the managed ad activity it wraps by
 * calling that activity's members.
 */
package app.ads.managed

import interaction.InteractionHandler
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

class ActivityCallback(val activity: SAManagedAdActivity) : InteractionHandler.Listener {
    override fun onPrimaryAction() {
        activity.q().c()
    }

    override fun onSecondaryAction() {
        activity.p()
    }
}
