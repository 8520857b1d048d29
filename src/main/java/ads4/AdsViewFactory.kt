/*
 * Returns an AdsApi for an activity through a shared per-activity cache of ad modules. A
 * BannerModule is built only when the cache calls the block, and then config() is called on the
 * module to produce the result.
 */
package ads4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.component.ServiceLocator
import app.util4.ActivityInstanceCache
import modules.AdsModule
import modules.BannerModule

class AdsViewFactory {
    companion object {
        internal val registry = ActivityInstanceCache<AdsModule>()

        fun <Activity> create(activity: Activity): AdsApi where Activity : FragmentActivity, Activity : LifecycleOwner {
            return registry.getOrCreate(activity) {
                // The activity's ad module: every full-screen format is set up before it is returned.
                BannerModule(ServiceLocator.instance, activity, activity.lifecycle).also { module ->
                    for (component in module.components.get()) {
                        // setUp receives the module that owns the component, so components can
                        // reach sibling parts during setup.
                        component.setUp(module)
                    }
                }
            }.config()
        }
    }
}
