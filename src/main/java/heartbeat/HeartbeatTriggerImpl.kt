/*
 * Sends a heartbeat when the stored session ID is older than the current one, prompted by new
 * sessions, UID changes and enable; start only registers listeners. One job runs at a time, and
 * job and lastSessionId are guarded by this object's lock.
 */
package heartbeat

import app.provider.UidRetriever
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HeartbeatTriggerImpl(
    private val session: Session,
    private val uidRetriever: UidRetriever,
    private val request: HeartbeatRequest,
    private val repository: HeartbeatRepository,
    private val scope: dagger.Lazy<CoroutineScope>
) : HeartbeatTrigger, Session.SessionListener, UidRetriever.UidListener {

    private var job: Job? = null
    private var enabled = false
    private var lastSessionId: Long? = null
    override fun onNewSession() {
        synchronized(this) {
            // A new session with a different ID cancels a job still running for the old one, so
            // the trigger below starts a fresh job.
            lastSessionId?.let {
                if (it != session.id) {
                    job?.cancel()
                    job = null
                }
            }
        }
        triggerEvent()
    }

    override fun start() {
        session.addListener(this)
        uidRetriever.addListener(this)
    }

    override fun onUidChanged(uid: String?) {
        triggerEvent()
    }

    private fun triggerEvent() {
        if (!enabled) return

        synchronized(this) {
            if (job == null) {
                lastSessionId = session.id
                job = scope.get().launch {
                    if (shouldTrigger()) {
                        request.sendRequest()
                        // A cancelled job skips the save, so the next session's job repeats the
                        // check.
                        if (this.isActive) {
                            repository.saveLastSessionId(session.id)
                        }
                    }
                    if (this.isActive) {
                        val self = this.coroutineContext[Job]
                        synchronized(this@HeartbeatTriggerImpl) {
                            // Clears state only if this coroutine is still the registered job, so
                            // a newer job started after a cancel is not wiped.
                            if (job === self) {
                                lastSessionId = null
                                job = null
                            }
                        }
                    }
                }
            }
        }
    }

    override fun enable() {
        enabled = true
        triggerEvent()
    }

    private suspend fun shouldTrigger(): Boolean {
        val savedLastSessionId = repository.getLastSessionId()
        // Example: stored 4 with current session 5 sends, stored 5 does not, and nothing stored
        // sends.
        return savedLastSessionId == null || savedLastSessionId < session.id
    }
}
