package modules

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import ads3.AdsProvider
import ads4.FullScreenAdsComponent
import app.activity.injection.Provider2
import app.component.ServiceLocator

/**
 * An activity's ad module: the app's service hub, the activity and its lifecycle, the ad
 * inventory (AdsProvider) and the full-screen ad components that set themselves up from it
 * (androidx.activity.f_2 kind 14 builds one per activity and sets up each component).
 */
class BannerModule(
    val component: ServiceLocator,
    activity: FragmentActivity,
    val lifecycle: Lifecycle,
) {
    val activityProvider: Provider2<Activity> = Provider2 { activity }

    val o7AdsProvider: Provider2<AdsProvider?> = NavidadInventoryProvider.InstanceHolder.instance

    /** The full-screen ad components of the activity's graph; none until the graph hands them in. */
    internal var components: Provider2<Set<FullScreenAdsComponent>> = Provider2 { emptySet() }
}
