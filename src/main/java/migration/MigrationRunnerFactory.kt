package migration

import android.content.Context
import app.factory.Analytics
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import obbetor.LocalFileObbeTor

/** Builds a new LocalFileObbeTor on every get(), reading its file on the IO dispatcher. */
class MigrationRunnerFactory(
    private val contextProvider: Provider<out Context>,
    private val analyticsProvider: Provider<out Analytics>,
    private val ioDispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<LocalFileObbeTor> {

    override fun get(): LocalFileObbeTor =
        LocalFileObbeTor(contextProvider.get(), analyticsProvider.get(), ioDispatcherProvider.get())
}
