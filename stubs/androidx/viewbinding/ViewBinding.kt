// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served by the
// registry here): the root view of a bound layout.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
