package viewtracking

import android.os.Handler
import android.view.View
import viewability.TrackedHost

/**
 * The scroll tracker of a view inside a RecyclerView; [handler] and [host] are set after it is built.
 */
class RecyclerViewScrollTracker(view: View) : ScrollTracker(view) {
    var handler: Handler? = null
    var host: TrackedHost? = null
}
