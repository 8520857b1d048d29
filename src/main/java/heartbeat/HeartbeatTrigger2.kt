/*
 * Sends a heartbeat request when the stored last session id is missing or lower than the current
 * session id. start() registers this object as a session and clock listener. Those callbacks and
 * enable() all lead to triggerEvent(), which does nothing until enable() has run. Only one job
 * runs at a time, under the instance lock, and a session change cancels a job started for another
 * id.
 */
package heartbeat

import app.di.session.ClockSource
import app.init.LoggerHolder
import com.ixtenix.felis.core.session.Session
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

internal class HeartbeatTrigger2(
    private val session: Session,
    private val uidRetriever: ClockSource,
    private val request: HeartbeatRequest,
    private val repository: HeartbeatStorage,
    private val scope: Lazy<CoroutineScope>,
) : HeartbeatTrigger, Session.SessionListener, ClockSource.UidListener {

    private var enabled = false
    private var triggerJob: Job? = null
    private var triggeredSessionId: Long? = null

    /**
     * Example: stored 4 and current 5 gives true, while stored 5 gives false, so the current
     * session stops triggering once its id is saved.
     */
    private suspend fun shouldTrigger(): Boolean {
        val lastSessionId = withContext(repository.storageDispatcher, LastSessionIdLoader(repository))
        return lastSessionId == null || lastSessionId < session.id
    }

    override fun onHeartbeat() {
        LoggerHolder.logger()
        MarkerFactory.getMarker("Heartbeat")
        triggerEvent()
    }

    override fun onSessionUpdated() {
        LoggerHolder.logger()
        MarkerFactory.getMarker("Heartbeat")
        synchronized(this) {
            // A job started for an older session id is cancelled and cleared so that
            // triggerEvent() below can launch one for the new id; a job for the same id keeps
            // running.
            triggeredSessionId?.let {
                if (it != session.id) {
                    triggerJob?.cancel()
                    triggerJob = null
                }
            }
        }
        triggerEvent()
    }

    override fun start() {
        session.addListener(this)
        uidRetriever.addListener(this)
    }

    override fun disable() {
        session.removeListener(this)
        uidRetriever.removeListener(this)
    }

    fun triggerEvent() {
        if (!enabled) {
            return
        }

        synchronized(this) {
            // While a job is running, further calls do nothing, so overlapping triggers do not
            // send twice.
            if (triggerJob == null) {
                triggeredSessionId = session.id
                triggerJob = scope.get().launch {
                    if (shouldTrigger()) {
                        request.sendRequest()
                        // If the job was cancelled while sending, the id is not saved, so the
                        // session is tried again on the next trigger.
                        if (isActive) {
                            withContext(repository.storageDispatcher, LastSessionIdSaver(repository, session.id))
                        }
                    }
                    if (isActive) {
                        val self = coroutineContext[Job]
                        // Only the job still held in triggerJob clears the fields; a replacement
                        // launched after a cancel is left in place.
                        synchronized(this@HeartbeatTrigger2) {
                            if (triggerJob === self) {
                                triggeredSessionId = null
                                triggerJob = null
                            }
                        }
                    }
                }
            }
        }
    }

    override fun enable() {
        LoggerHolder.logger()
        MarkerFactory.getMarker("Heartbeat")
        enabled = true
        triggerEvent()
    }
}
