/*
 * Gives each FragmentActivity a navigation property backed by a shared per-activity instance
 * cache.
 */
package navigation

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import app.util4.ActivityInstanceCache

val FragmentActivity.navigation: Navigation
    get() {
        return navigationSingleton.getOrCreate(this, NavigationFactory(this))
    }

val navigationSingleton = ActivityInstanceCache<Navigation>()
