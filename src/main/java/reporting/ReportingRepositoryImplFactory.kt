/*
 * Dagger factory for the heartbeat trigger: each get call builds a new trigger from the session,
 * uid, heartbeat request and store providers, handing the coroutine scope on as a lazy value.
 */
package reporting

import app.provider.UidRetriever
import com.ixtenix.felis.core.session.Session
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Builds the heartbeat trigger over the session, the uid, the heartbeat request and its store. */
class ReportingRepositoryImplFactory(
    private val session: Provider<out Session>,
    private val uidRetriever: Provider<out UidRetriever>,
    private val request: Provider<ReportingRemoteSource>,
    private val repository: Provider<ReportingLocalSource>,
    private val scope: Provider<CoroutineScope>,
) : dagger.internal.Factory<ReportingRepositoryImpl> {

    /**
     * The four providers are read on every call, while DoubleCheck.lazy defers the scope provider
     * until the trigger first asks for it and then reuses that one instance.
     */
    override fun get(): ReportingRepositoryImpl =
        ReportingRepositoryImpl(session.get(), uidRetriever.get(), request.get(), repository.get(), DoubleCheck.lazy(scope))
}
