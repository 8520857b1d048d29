package app.compliance.di

import android.content.Context
import compliance.scoped.Scoped
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/**
 * Provides a `Scoped` helper built from the context and the coroutine scope.
 *
 * This provider retrieves the context and coroutine scope from their respective providers
 * and combines them into a `Scoped` helper instance.
 */
internal class ScopedContextProvider(
    private val contextProvider: ComplianceComponent.ContextProvider,
    private val scopeProvider: Provider<CoroutineScope>,
) : Factory<Scoped> {
    /**
     * Creates and returns a new `Scoped` instance on each call.
     *
     * @return A `Scoped` object containing the context and coroutine scope.
     */
    override fun get(): Scoped =
        Scoped(
            contextProvider.get() as Context,
            scopeProvider.get(),
        )
}
