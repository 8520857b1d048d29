/*
 * Declares what callers use to watch pending support messages and open support views.
 */
package usersupport

import plugin.UserSupportPlugin

interface UserSupport {

    fun observePendingMessages(listener: UserSupportPlugin.PendingMessageListener)

    suspend fun isAvailable(): Boolean

    fun showCenter()

    fun showDialog()

    suspend fun fetchStatus(): Boolean
}
