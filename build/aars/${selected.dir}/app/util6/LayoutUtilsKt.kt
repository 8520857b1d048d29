package app.util6

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/**
 * -1 is MATCH_PARENT for both width and height.
 */
fun createMatchParams(): ViewGroup.LayoutParams = ViewGroup.LayoutParams(-1, -1)

fun addSingleViewSafely(container: ViewGroup, view: View, params: ViewGroup.LayoutParams? = null) {
    // Clears the container first so that it ends up holding only this view.
    runCatching { container.removeAllViews() }
    container.addChildSafely(view, params)
}

fun addViewSafely(container: ViewGroup, view: View, params: ViewGroup.LayoutParams? = null) {
    container.addChildSafely(view, params)
}

/**
 * The default insets types use WindowInsets.Type, which requires API 30.
 */
fun setInsetsChanger(
    view: View,
    insetsTypes: Int = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
) {
    view.setOnApplyWindowInsetsListener(InsetsPaddingListener(insetsTypes))
}
