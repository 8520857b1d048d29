package app.util6

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowInsets

fun ViewGroup.addChildSafely(view: View, params: ViewGroup.LayoutParams?) {
    runCatching {
        // addView throws if the view still has a parent, so it is detached first. Any failure here
        // is swallowed.
        view.detachFromParent()
        if (params != null) {
            addView(view, params)
        } else {
            addView(view)
        }
    }
}

fun ViewGroup.addSingleViewSafely(view: View, params: ViewGroup.LayoutParams? = null) {
    runCatching { removeAllViews() }
    addChildSafely(view, params)
}

fun ViewGroup.addViewSafely(view: View, params: ViewGroup.LayoutParams? = null) {
    addChildSafely(view, params)
}

// Walks up to the android.R.id.content view, or to the topmost view ancestor if there is none.
fun View.findContentRoot(): View? {
    // Starts from the parent, so the view itself is never returned; a view with no View parent
    // gives null.
    var parent: ViewParent? = parent
    var root: View? = null
    while (parent is View) {
        root = parent
        if (parent.id == android.R.id.content) break
        parent = parent.parent
    }
    return root
}

fun View?.hideView() {
    if (this == null) return
    // The change is posted to the main executor and errors are ignored. A null receiver does
    // nothing.
    app.util6.post(object : ViewRunnable {
        override fun onError(throwable: Throwable) {
        }

        override fun applyVisibility() {
            visibility = View.GONE
        }
    })
}

fun View.detachFromParent() = (parent as? ViewGroup)?.removeView(this)

fun View.setInsetsChanger(
    insetsTypes: Int = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
) {
    // WindowInsets.Type, used by the default, requires API 30.
    setOnApplyWindowInsetsListener(InsetsPaddingListener(insetsTypes))
}
