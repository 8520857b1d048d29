package app.di5

import android.content.Context
import app.inject.ActivityRef
import app.inject.Provider2
import app.loading.LoadingScreenBindingImpl
import app.messaging.EngineMessenger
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

    /**
     * Builds a new binding, with a newly loaded loading screen, on each call.
     */
    override fun get(): LoadingScreenBinding {
        // The loading-screen binding of this version answers through the messenger and shows the
        // bundled loading screen, if any.
        return LoadingScreenBindingImpl(
            engineMessengerProvider.get(),
            contextProvider.instance as Context,
            loadingScreenProvider.get(),
        )
    }

}
