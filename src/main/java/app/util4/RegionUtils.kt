package app.util4

import android.content.Context

object RegionUtils {
    /**
     * True in the China build, which sets the bool resource china_build.
     */
    fun isChina(context: Context): Boolean {
        val resId = context.resources.getIdentifier("china_build", "bool", context.packageName)
        return resId != 0 && context.resources.getBoolean(resId)
    }
}
