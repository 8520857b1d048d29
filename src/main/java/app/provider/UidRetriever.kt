/*
 * Contract for obtaining a UID, waiting until one exists, replacing it, and notifying listeners
 * when it changes.
 */
package app.provider

import android.app.Application

interface UidRetriever {

    suspend fun awaitUid(): String
    suspend fun overrideUid(uid: String?)
    fun registerActivityCallbacks(application: Application)
    fun addListener(listener: UidListener)
    fun getUid(): String?

    fun interface UidListener {
        fun onUidChanged(uid: String?)
    }
}
