// Stand-in for the Vungle SDK's native media view (the SDK is not served by a registry): an empty
// layout the app's native placeholder can be.
package com.vungle.ads.internal.ui.view

import android.content.Context
import android.widget.LinearLayout

open class MediaView(context: Context) : LinearLayout(context)
