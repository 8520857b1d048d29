/*
 * Assembles the LoadingScreenBinding as a FelisLoadingScreenBinding. get casts the engine-binding
 * and context refs, calls the messenger, loading-screen, activity-plugin and lifecycle-scope
 * providers, and takes the metadata tracker from DeviceInfoProvider's holder. Each get runs all of
 * these again.
 */
package app.di5

import android.content.Context
import app.appstate.MetadataTracker
import app.inject.ActivityRef
import app.inject.Provider2
import app.loadingscreen.FelisLoadingScreenBinding
import app.messaging.EngineMessenger
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding

/**
 * Provider for LoadingScreenBinding.
 */
class EngineServiceProvider(
    val engineBindingProvider: ActivityRef,
    val engineMessengerProvider: Provider2<EngineMessenger>,
    val contextProvider: ActivityRef,
    val loadingScreenProvider: LoadingScreenProvider,
    val activityPluginProvider: ActivityPluginProvider,
    val lifecycleOwnerProvider: LifecycleOwnerProvider,
) : Provider2<LoadingScreenBinding> {

    override fun get(): LoadingScreenBinding {
        // Arguments follow FelisLoadingScreenBinding's constructor order. A ref holding the wrong
        // type, or a holder value that is not a MetadataTracker, throws ClassCastException.
        return FelisLoadingScreenBinding(
            engineBindingProvider.instance as EngineBinding,
            engineMessengerProvider.get(),
            contextProvider.instance as Context,
            loadingScreenProvider.get(),
            activityPluginProvider.get(),
            DeviceInfoProvider.Holder.INSTANCE.get() as MetadataTracker,
            lifecycleOwnerProvider.get(),
        )
    }

}
