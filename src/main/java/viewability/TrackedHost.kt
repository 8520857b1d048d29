package viewability

import android.view.Window

/**
 * The window that a tracked view is shown in.
 */
interface TrackedHost {
    val window: Window
}
