/*
 * Resolves a user ID by asking a preferences-backed source first and falling back to a file-backed
 * source, both built from the service locator's shared dependencies.
 */
package advertising.info

import app.component.ServiceLocator
import app.factory.Analytics
import injectinternal.ProviderUtils
import obbetor.LocalFileObbeTor
import obbetor.PreferencesObbeTor

internal suspend fun resolveUid(): String? {
    val serviceLocatorImpl = ServiceLocator.ServiceLocatorImplHolder.getInstance()

    val obbeTorDataSource = PreferencesObbeTor(
        preferences = ProviderUtils.toLazy(serviceLocatorImpl.eventBus),
        analytics = serviceLocatorImpl.userSettings.get() as Analytics
    )

    // A non-null UID from preferences returns at once, so the local file is read only when
    // preferences yield nothing.
    obbeTorDataSource.getUid()?.let {
        return it
    }

    val localFileObbeTor = LocalFileObbeTor(
        context = serviceLocatorImpl.context,
        analytics = serviceLocatorImpl.userSettings.get() as Analytics,
        ioDispatcher = serviceLocatorImpl.ioDispatcher.get()
    )

    // The file source's result is returned as is, so the result can still be null.
    return localFileObbeTor.provideUid()
}
