package viewtracking

import android.app.Activity
import android.os.Handler
import android.view.View
import androidx.lifecycle.LifecycleObserver

/**
 * Watches the window (decor view) of the activity that shows a tracked view; its fields are set before anything is
 * posted to [handler].
 */
class WindowTracker {
    var callback: Callback? = null
    var activity: Activity? = null
    var handler: Handler? = null
    var decorView: View? = null
    var layoutListener: WindowLayoutListener? = null

    /** Observes the host's lifecycle for the tracker once it is posted (androidx.fragment.app.b_2 case 24). */
    class Callback(val tracker: WindowTracker) : LifecycleObserver
}
