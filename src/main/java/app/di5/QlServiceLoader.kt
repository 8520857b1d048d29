package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import app.loading.Loader
import filemanager.FileManager
import java.util.ServiceLoader

/**
 * The optional file-manager module, found with ServiceLoader and loaded with the activity, as the
 * other bundled modules are; null when the build bundles none (the binding then throws at the
 * engine's save).
 */
class QlServiceLoader(private val activityProvider: ActivityRef) : Provider2<FileManager?> {
    override fun get(): FileManager? = ServiceLoader.load(FileManager::class.java).firstOrNull()?.also {
        (it as? Loader<FragmentActivity>)?.load(activityProvider.instance as FragmentActivity)
    }
}

/**
 * MainComponentImpl's name for the same provider.
 */
typealias FileAccessProvider = QlServiceLoader
