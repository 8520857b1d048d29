package viewtracking

import android.view.View

/**
 * Watches the scrolling of the container that holds [view].
 */
abstract class ScrollTracker(val view: View)
