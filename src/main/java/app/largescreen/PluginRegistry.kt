package app.largescreen

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util4.ActivityInstanceCache
import java.util.ServiceLoader

/**
 * A single registry shared by the whole process.
 */
object PluginRegistry {
    internal val registry = ActivityInstanceCache<FoldStatePlugin?>()

    /**
     * The fold-state plugin of [activity], made once per activity by [serviceInvoker] (null when
     * the app bundles none).
     */
    internal fun makePlugin(activity: FragmentActivity, serviceInvoker: () -> Any?): FoldStatePlugin? =
        registry.getOrCreate(activity) { serviceInvoker() as FoldStatePlugin? }

    /**
     * The fold-state plugin bundled with the app, if any, loaded the way the main activity's graph
     * loads it; once [activity] is created, each fold state it reports sets the orientation through
     * [setOrientation], by LargeScreenActivityHandler's fold rule.
     */
    internal fun createFoldStatePlugin(activity: FragmentActivity, setOrientation: (Int) -> Unit): FoldStatePlugin? =
        makePlugin(activity) {
            ServiceLoader.load(FoldStatePlugin::class.java, FoldStatePlugin::class.java.classLoader)
                .firstOrNull()?.apply { load(activity) }
        }?.also { plugin ->
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    LargeScreenActivityHandler(plugin, activity, activity.lifecycleScope).observeFoldState(setOrientation)
                }
            })
        }
}
