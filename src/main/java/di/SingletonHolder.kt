package di

import android.content.Context
import com.iab.omid.library.outfit7.Omid
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import renderer.video.MediaSource2

/**
 * The renderers' shared dependencies, built once per process by [Instances.initialize] from the
 * application context and the scope the first renderer hands in.
 */
class SingletonHolder(val context: Context, val scope: CoroutineScope) {
    val appScope: Provider<CoroutineScope> = Provider { scope }

    val mediaSourceSupplier: Provider<MediaSource2> = Provider { MediaSource2(context, scope) }

    val serviceSupplier: Provider<OmService> = Provider { OmService() }

    /** The Open Measurement service; its version goes into each ad session's context. */
    class OmService {
        suspend fun fetchVersion(): String? = Omid.getVersion()
    }
}
