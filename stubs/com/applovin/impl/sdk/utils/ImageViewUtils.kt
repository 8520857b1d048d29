// Stand-in for internal classes of the AppLovin SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.sdk.utils

import android.net.Uri
import android.widget.ImageView

object ImageViewUtils {
    @JvmStatic
    fun f(uri: Uri, view: ImageView) = Unit
}
