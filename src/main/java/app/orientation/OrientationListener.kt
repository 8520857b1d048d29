/*
 * Contract for starting lifecycle-bound orientation tracking, with a callback that receives each
 * new ObstructionPosition.
 */
package app.orientation

import android.content.Context
import androidx.lifecycle.LifecycleOwner

interface OrientationListener {
    fun startListening(context: Context, lifecycleOwner: LifecycleOwner, listener: OrientationChangeCallback)

    interface OrientationChangeCallback {
        fun onOrientationChanged(newInterface: ObstructionPosition)
    }
}
