package com.ixtenix.promo.news.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.PlaceholderHierarchyListener

/** The news dialog's content root: shown only while it holds a view. */
class SoftViewPlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        setOnHierarchyChangeListener(PlaceholderHierarchyListener(this))
    }
}
