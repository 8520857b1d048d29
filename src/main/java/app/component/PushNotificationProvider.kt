package app.component

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.factory.Analytics

/**
 * What a notification posted from the background needs: the app context, the owner whose
 * lifecycle tells whether the app is in the foreground, and analytics for the send event.
 */
class PushNotificationProvider(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val analytics: Analytics,
)
