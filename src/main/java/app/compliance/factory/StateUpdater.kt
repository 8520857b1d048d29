package app.compliance.factory

import app.compliance.data.SubjectContext
import app.compliance.update.UpdateResult
import app.compliance.update.UpdateSource
import app.data.JsonSerializer
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import engine.Analytics

/**
 * One step of the compliance state update (compliance/state/UpdateStateController): steps of the
 * same [UpdateType] run together, in UpdateType order; each says whether it has work to do.
 */
abstract class StateUpdater(
    analytics: Analytics,
    sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    jsonParser: JsonSerializer,
) {
    abstract fun getPriority(): UpdateType

    abstract fun getUpdateType(): UpdateSource

    abstract suspend fun isUpdateNeeded(subjectContext: SubjectContext): Boolean

    abstract suspend fun doUpdate(subjectContext: SubjectContext): UpdateResult

    fun type(): UpdateType = getPriority()

    suspend fun update(updateId: Long, subject: SubjectContext): UpdateResult = doUpdate(subject)
}
