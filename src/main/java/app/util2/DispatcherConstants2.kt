package app.util2

import android.content.Context

/** The game-wall rows ask it whether an offer's app is installed and can be launched. */
object DispatcherConstants2 {
    /** True when the package is installed with a launcher activity. */
    @JvmStatic
    fun isAppLaunchable(context: Context, packageName: String?): Boolean =
        !packageName.isNullOrEmpty() && context.packageManager.getLaunchIntentForPackage(packageName) != null
}
