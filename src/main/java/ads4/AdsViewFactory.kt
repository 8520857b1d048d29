package ads4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.util4.ActivityInstanceCache
import modules.AdsModule

class AdsViewFactory {
    companion object {
        private val registry = ActivityInstanceCache<AdsModule>()

        /**
         * Creates the AdsModule on the first call for an activity. Later calls for the same
         * activity return the cached module's config.
         */
        fun <Activity> create(activity: Activity): AdsApi where Activity : FragmentActivity, Activity : LifecycleOwner {
            return registry.getOrCreate(activity) { AdsModule(activity) }.config
        }
    }
}
