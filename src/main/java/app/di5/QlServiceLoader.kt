package app.di5

import app.inject.ActivityRef
import app.inject.Provider2
import filemanager.FileManager
import java.util.ServiceLoader

/**
 * The optional file-manager module, found with ServiceLoader; null when the build bundles none
 * (the binding then answers the engine that nothing was saved).
 */
class QlServiceLoader(private val activityProvider: ActivityRef) : Provider2<FileManager?> {
    override fun get(): FileManager? = ServiceLoader.load(FileManager::class.java).firstOrNull()
}

/**
 * MainComponentImpl's name for the same provider.
 */
typealias FileAccessProvider = QlServiceLoader
