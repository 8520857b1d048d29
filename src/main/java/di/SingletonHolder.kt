package di

import android.content.Context
import app.om.OmScriptService
import dagger.internal.InstanceFactory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import renderer.video.MediaSource2

/**
 * The renderers' shared object graph, built once by [Instances.initialize] from the application
 * context and the scope of the first renderer that loads.
 */
class SingletonHolder(context: Context, val scope: CoroutineScope) {

    private val contextFactory = InstanceFactory.create(context)

    /** Hands out [scope], the one scope the renderers' background work runs in. */
    val appScope: Provider<CoroutineScope> = AppInstanceProvider.Holder.instance

    /** A new media source loader for each video player. */
    val mediaSourceSupplier: Provider<MediaSource2> = ContextScopeProvider(contextFactory, appScope)

    /** The measurement service script that video sessions are created with. */
    val serviceSupplier: Provider<OmScriptService> = Provider { OmScriptService(context) }
}
