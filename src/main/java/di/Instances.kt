package di

import android.content.Context
import kotlinx.coroutines.CoroutineScope

object Instances {
    /**
     * Must be assigned before the first read, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: SingletonHolder

    /** Builds the renderers' graph on the first call; later calls keep it. */
    @Synchronized
    fun initialize(context: Context, scope: CoroutineScope) {
        if (!::instance.isInitialized) {
            instance = SingletonHolder(context.applicationContext, scope)
        }
    }
}
