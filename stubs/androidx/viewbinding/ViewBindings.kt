// Stand-in for androidx.viewbinding.ViewBindings (the view-binding runtime, not served by the
// registry here): looks a view up among the children of a layout's root.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** The first descendant of [rootView] (not the root itself) with [id], or null. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<T>(id)
            if (found != null) return found
        }
        return null
    }
}
