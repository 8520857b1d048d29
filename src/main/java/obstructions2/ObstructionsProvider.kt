/*
 * Hands out a single DisplayObstructions per activity, created lazily from the service locator.
 * That instance combines the Android cutout provider with a chain of config, notch and
 * device-table sources.
 */
package obstructions2

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.component.ServiceLocator
import app.notch.ChainObstructionsProvider
import app.notch.ConfigObstructionsProvider
import app.notch.CutoutObstructionsProvider
import app.notch.DeviceObstructionsProvider
import app.notch.NotchCutoutProvider
import app.util4.ActivityInstanceCache

object ObstructionsProvider {
    /**
     * Holds at most one instance per activity, so repeated calls for the same activity reuse the
     * one created first.
     */
    private val registry = ActivityInstanceCache<DisplayObstructions>()

    fun forActivity(activity: Activity): DisplayObstructions {
        // Throws IllegalArgumentException for any other activity type, because the lifecycle scope
        // below is taken from ComponentActivity.
        require(activity is ComponentActivity) { "Activity must extends ComponentActivity" }
        return registry.getOrCreate(activity) {
            val serviceLocator = ServiceLocator.instance
            val config = serviceLocator.config
            // The cutout provider is used twice, once as a link in the chain and once passed to
            // DisplayObstructionsImpl directly.
            val androidApiObstructionsProvider = CutoutObstructionsProvider(serviceLocator.environmentInfo)
            // Strict config areas first, then the cutout API, the notch heuristics, any config
            // areas and the known device table.
            val obstructionsProvider = ChainObstructionsProvider(
                listOf(
                    ConfigObstructionsProvider(config, true),
                    androidApiObstructionsProvider,
                    NotchCutoutProvider(serviceLocator.environmentInfo),
                    ConfigObstructionsProvider(config, false),
                    DeviceObstructionsProvider(serviceLocator.environmentInfo),
                )
            )
            // Receives the activity's lifecycle scope together with the shared IO scope, both
            // providers and the config.
            DisplayObstructionsImpl(
                activity, activity.lifecycleScope, serviceLocator.ioScope,
                androidApiObstructionsProvider, obstructionsProvider, config,
            )
        }
    }
}
