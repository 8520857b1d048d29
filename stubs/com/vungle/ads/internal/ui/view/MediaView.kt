// Stand-in for the Vungle SDK's native media view (the SDK is not served by a registry): an empty
// layout the app's native placeholder can be.
package com.vungle.ads.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
