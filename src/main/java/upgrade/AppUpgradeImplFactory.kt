package upgrade

import app.factory.Analytics
import app.provider.UidRetrieverImpl
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import obbetor.LocalFileObbeTor
import obbetor.ObbeTor
import obbetor.PreferencesObbeTor

/**
 * Builds a new UidRetrieverImpl on every get(). The source chain and the main dispatcher are
 * handed on as providers, so they are built only when the retriever first needs them.
 */
class AppUpgradeImplFactory(
    private val retrieveChainProvider: Provider<Array<ObbeTor>>,
    private val preferencesProvider: Provider<out PreferencesObbeTor>,
    private val localFileProvider: Provider<out LocalFileObbeTor>,
    private val analyticsProvider: Provider<out Analytics>,
    private val scopeProvider: Provider<out CoroutineScope>,
    private val mainDispatcherProvider: Provider<CoroutineDispatcher>,
) : Factory<UidRetrieverImpl> {

    override fun get(): UidRetrieverImpl = UidRetrieverImpl(
        retrieveChainProvider,
        preferencesProvider.get(),
        localFileProvider.get(),
        analyticsProvider.get(),
        scopeProvider.get(),
        mainDispatcherProvider,
    )
}
