package viewtracking

import android.app.Activity
import android.os.Handler

/**
 * Watches the lifecycle of the activity that shows a tracked view.
 */
class LifecycleTracker(val host: Activity, val lifecycleOwner: androidx.lifecycle.Lifecycle, val handler: Handler)
