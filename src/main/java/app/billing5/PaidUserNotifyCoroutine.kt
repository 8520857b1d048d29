/*
 * Sends the paid state to each listener by iterating a copy taken under the list's lock, so the
 * callbacks run without holding it.
 */
package app.billing5

internal class PaidUserNotifyCoroutine(
    private val paidUser: PaidUserImpl,
    private val paid: Boolean,
) {
    fun notifyListeners() {
        val notifyListeners = synchronized(paidUser.listeners) {
            ArrayList(paidUser.listeners)
        }
        for (listener in notifyListeners) {
            listener.onPaidUserChanged2(paid)
        }
    }
}
