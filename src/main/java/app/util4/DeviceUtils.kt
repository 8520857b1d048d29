package app.util4

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    /**
     * Large or bigger screen layouts count as tablets.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
