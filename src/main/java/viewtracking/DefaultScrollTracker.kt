package viewtracking

import android.view.View
import viewability.TrackedHost

/**
 * The scroll tracker of a view that sits in neither a RecyclerView nor a ListView.
 */
class DefaultScrollTracker(view: View, val host: TrackedHost) : ScrollTracker(view)
