/*
 * Copies the paid and ads-free flags from the paid-user config onto paidUser, skipping any flag
 * that is null.
 */
package app.billing5

class PaidUserConfigUpdate(private val paidUser: PaidUserImpl) {

    suspend fun run() {
        val config = paidUser.config
        val paid = config.getPaidUserConfig()?.paid
        val adsFree = config.getPaidUserConfig()?.adsFree
        // While ignoreConfigUpdate is set, only true is applied, so config can grant but never
        // revoke.
        if ((!paidUser.ignoreConfigUpdate || adsFree == true) && adsFree != null) {
            paidUser.setAdsFree(adsFree)
        }
        if ((!paidUser.ignoreConfigUpdate || paid == true) && paid != null) {
            paidUser.setPaid(paid)
        }
    }
}
