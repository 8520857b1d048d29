package adapter

import android.view.View

/** The app's views a native ad is bound into: icon, media container, title, body and call-to-action button. */
class NativeAdPlaceholderViews(
    val icon: View,
    val mediaContainer: View,
    val title: View,
    val body: View,
    val button: View,
)
