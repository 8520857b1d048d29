/*
 * Dagger factory that returns the storageCache directory under the internal storage path.
 */
package app.service

import java.io.File
import advertising.info.EnvironmentInfo

class StorageCacheDirProvider(private val environmentInfoProvider: EnvironmentInfoProvider) :
    dagger.internal.Factory<File> {

    override fun get(): File {
        val environmentInfo = environmentInfoProvider.get() as EnvironmentInfo
        // mkdir creates only this last level and its result is ignored, so a directory that
        // already exists is fine.
        return File(environmentInfo.internalStoragePath, "storageCache").also(File::mkdir)
    }
}
