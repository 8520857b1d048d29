/*
 * Keeps one Navigation per activity in an ActivityScopedCache, creating an
 * AndroidNavHostNavigation through getOrCreate when none is cached.
 */
package app.navigation

import androidx.fragment.app.FragmentActivity

import com.ixtenix.felis.navigation.Navigation

import app.util2.ActivityScopedCache

@JvmField
val navigationProvider = ActivityScopedCache<Navigation>()

fun getNavigation(activity: FragmentActivity): Navigation =
    navigationProvider.getOrCreate(activity) {
        AndroidNavHostNavigation(activity)
    }
