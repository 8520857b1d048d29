/*
 * Dagger factory that returns the "storageCache" directory under the internal storage path.
 * mkdir's result is ignored, so a directory that already exists is returned as is.
 */
package app.injection

import app.ads.EnvironmentInfo
import dagger.internal.Factory
import javax.inject.Provider
import java.io.File

class StorageCacheDirProvider(
    private val environmentInfoProvider: Provider<EnvironmentInfo>
) : Factory<@JvmSuppressWildcards File> {

    override fun get(): File {
        val info: EnvironmentInfo = environmentInfoProvider.get()
        return File(info.getInternalStoragePath(), "storageCache").also { it.mkdir() }
    }
}
