package app.loadingscreen

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.init.SplashPeldeRo
import app.appstate.MetadataTracker
import app.config.DeferredTask
import app.fragment.FragmentActivityPlugin
import app.loading.LoadingScreenBindingImpl
import app.messaging.EngineMessenger
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.loadingscreen.LoadingScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The engine's loading-screen binding (app/di5/EngineServiceProvider). The bundled loading screen
 * is attached over the engine's view on the start flow's hooks and shown in [scope] (the
 * activity's lifecycle scope, so it ends with the activity: DeferredTask kind 4); progress, text and
 * the post-loading dialog run as in LoadingScreenBindingImpl. [activityPlugin] (the activity's
 * bundled plug-in) and [metadataTracker] (the performance tracker) are kept: nothing in the tree
 * says what either does with the loading screen.
 */
class FelisLoadingScreenBinding private constructor(
    internal val engineBinding: EngineBinding,
    internal val loadingScreen: LoadingScreen?,
    internal val activityPlugin: FragmentActivityPlugin?,
    internal val metadataTracker: MetadataTracker,
    val scope: CoroutineScope,
    private val screen: LoadingScreenBindingImpl,
) : LoadingScreenBinding by screen {

    constructor(
        engineBinding: EngineBinding,
        engineMessenger: EngineMessenger,
        context: Context,
        loadingScreen: LoadingScreen?,
        activityPlugin: FragmentActivityPlugin?,
        metadataTracker: MetadataTracker,
        lifecycleOwner: CoroutineScope,
    ) : this(
        engineBinding,
        loadingScreen,
        activityPlugin,
        metadataTracker,
        lifecycleOwner,
        LoadingScreenBindingImpl(engineMessenger, context, loadingScreen),
    )

    override fun show(activity: FragmentActivity, lorneTia: SplashPeldeRo) {
        screen.show(activity, lorneTia)
        DeferredTask(this, 4)()
    }

    suspend fun showLoadingActivity() {
        loadingScreen?.show()
    }
}
