/*
 * Runs a set of state updaters in phases, one phase per UpdateType in declaration order, and runs
 * the updaters within a phase in parallel on Default. updateState uses an atomic flag to refuse
 * overlapping runs and checks the global enable switch and whether any updater needs work. It then
 * takes a new update id, tracks a start event, launches the phased run on the given scope and
 * returns at once. When all phases finish, the run switches to Main, tracks a duration event,
 * notifies the listener and clears the flag. updateId is shared state that every updater call in a
 * run reads.
 */
package compliance.state

import app.compliance.data.SubjectContext
import app.compliance.factory.StateUpdater
import app.compliance.factory.UpdateType
import app.data.ComplianceStore
import app.init.LoggerHolder
import app.query.di.coreDeps
import app.eldania.ComplianceEventId
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import engine.Analytics
import events.UpdateDurationEvent
import events.UpdateStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import java.util.concurrent.atomic.AtomicBoolean

class UpdateStateController(
    private val scope: CoroutineScope,
    private val listener: UpdateStateListener,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: ComplianceStore,
    private val analytics: Analytics,
    private val stateUpdaterSet: Set<StateUpdater>
) {

    /**
     * Written only by the caller that won the flag, just before launching, so it stays fixed for
     * the whole run; it is -1 until the first run starts.
     */
    private var updateId = -1L
    /**
     * True from a successful getAndSet until the run, or an early-return branch that claimed it,
     * sets it back to false.
     */
    private val updateRunning: AtomicBoolean = AtomicBoolean()

    /**
     * Checks if update is needed.
     *
     * @return true - if at least one of the [StateUpdater]s need to be updated
     */
    suspend fun isUpdateNeeded(stateUpdaters: Set<StateUpdater>, subject: SubjectContext): Boolean =
        stateUpdaters.any { i -> i.isUpdateNeeded(subject) }

    /**
     * Wrapper of [StateUpdater] loop:
     *   1) splits [stateUpdaterSet] set to parts by [UpdateType]
     *   2) from each part find only those ones that requires update
     *   3) runs each of [StateUpdater]  in it's own coroutine
     *   4) When all coroutines successfully finished its job invokes [UpdateStateListener.onUpdateComplete]
     *   callback and set [updateRunning] to `false`
     */
    suspend fun updateState(subject: SubjectContext): Boolean {
        return when {
            // getAndSet tests and claims the flag in one atomic step, so only one of two
            // concurrent callers proceeds; the other returns true and leaves the flag alone
            // because it belongs to the active run.
            updateRunning.getAndSet(true) -> {
                LoggerHolder.logger.info(
                    MarkerFactory.getMarker("Compliance"),
                    "Update is running. This update request will be ignored!"
                )
                true
            }
            // The flag was already claimed above, so this branch and the next must release it, or
            // every later request would be ignored.
            !coreDeps().compliance.isUpdateEnabled() -> {
                LoggerHolder.logger.info(
                    MarkerFactory.getMarker("Compliance"),
                    "Update is disabled. This update request will be ignored!"
                )
                updateRunning.set(false)
                false
            }
            // This checks the whole set once; each phase asks its updaters again after earlier
            // phases have run, so a phase can end up with nothing to do.
            !isUpdateNeeded(stateUpdaterSet, subject) -> {
                LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Update not needed")
                updateRunning.set(false)
                false
            }
            else -> {
                LoggerHolder.logger.info(
                    MarkerFactory.getMarker("Compliance"),
                    "Update of ${stateUpdaterSet.size} started"
                )
                updateId = sharedPreferencesDataProvider.nextLong(ComplianceEventId.UPDATE_STATE_ID)
                analytics.track(
                    UpdateStateEvent(
                        sessionId = sharedPreferencesDataProvider.getSessionId(),
                        updateId = updateId,
                        onOff = persistenceDataController.getTag()
                    )
                )
                // Returns without waiting; the flag stays set until the launched work clears it on
                // Main, or until that work fails.
                scope.launch {
                    try {
                        updateStateAsync(subject)
                    } catch (e: Throwable) {
                        updateRunning.set(false)
                        throw e
                    }
                }
                true
            }
        }
    }

    /**
     * Helper function.
     * Filters [stateUpdaters] set by [updateType].
     *
     * @return [List] of [StateUpdater] filtered by [UpdateType] associated with [updateType]
     */
    private fun filterUpdatePart(
        stateUpdaters: Set<StateUpdater>,
        updateType: UpdateType
    ): List<StateUpdater> {
        // Each updater reports one type, so across all UpdateType values every updater falls into
        // exactly one phase.
        return stateUpdaters.filter { i -> i.type() == updateType }
    }

    /**
     * Helper function.
     * Filters [stateUpdaters] list keeping only those requires update.
     * See [isUpdateNeeded].
     *
     * @return filtered [List] of [StateUpdater]
     */
    private suspend fun filterShouldUpdate(
        stateUpdaters: List<StateUpdater>,
        subject: SubjectContext
    ): List<StateUpdater> {
        return stateUpdaters.filter { i -> i.isUpdateNeeded(subject) }
    }

    private suspend fun updateSync(updaters: List<StateUpdater>, subject: SubjectContext) {
        // coroutineScope suspends until every child async finishes; if one update throws, its
        // siblings are cancelled and the exception propagates, which skips all later phases.
        coroutineScope {
            updaters.map { i ->
                async(Dispatchers.Default) {
                    val logger = app.init.LoggerHolder.logger
                    val marker = MarkerFactory.getMarker("Compliance")
                    i.update(updateId = updateId, subject = subject)
                    logger.info(marker, "${i.type()} tick run")
                }
            }.awaitAll()
        }
    }

    private suspend fun updateStateAsync(subject: SubjectContext) {
        coroutineScope {
            val startTime = System.currentTimeMillis()

            // The mapped list is discarded; because updateSync suspends until its phase completes,
            // phases run strictly one after another in enum order.
            UpdateType.values().map { updateType ->
                LoggerHolder.logger.info(MarkerFactory.getMarker("Compliance"), "Updating $updateType")

                val updaters = filterUpdatePart(
                    stateUpdaters = stateUpdaterSet,
                    updateType = updateType
                )
                filterShouldUpdate(
                    stateUpdaters = updaters,
                    subject = subject
                ).also {
                    updateSync(
                        updaters = it,
                        subject = subject
                    )
                }
            }

            // The flag is cleared only after onUpdateComplete returns, so an update requested
            // during that callback is still ignored.
            withContext(Dispatchers.Main) {
                analytics.track(
                    UpdateDurationEvent(
                        updateTimestampMills = System.currentTimeMillis() - startTime,
                        sessionId = sharedPreferencesDataProvider.getSessionId(),
                        updateId = updateId,
                        onOff = persistenceDataController.getTag()
                    )
                )
                listener.onUpdateComplete()
                updateRunning.set(false)
            }
        }
    }
}
