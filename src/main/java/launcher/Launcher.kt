package launcher

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Hands [url] to the app that opens it (the system picks it by the url's scheme). */
fun startActivity(url: String, activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
