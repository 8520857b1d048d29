package viewtracking

import android.view.View
import viewability.TrackedHost

/**
 * The scroll tracker of a view inside a ListView.
 */
class ListViewScrollTracker(view: View, val host: TrackedHost) : ScrollTracker(view)
