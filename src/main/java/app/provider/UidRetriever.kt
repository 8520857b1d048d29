package app.provider

import android.app.Application
import heartbeat.HeartbeatTriggerImpl

/**
 * Supplies the UID; awaitUid suspends until a non-null UID is known.
 */
interface UidRetriever {

    suspend fun awaitUid(): String
    suspend fun overrideUid(uid: String?)
    fun registerActivityCallbacks(application: Application)
    fun addListener(listener: HeartbeatTriggerImpl)
    fun getUid(): String?

    fun interface UidListener {
        fun onUidChanged(uid: String?)
    }
}
