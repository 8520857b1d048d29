/*
 * Contract for an ad display that is shown in an activity and later closed.
 */
package app.display

import ads3.AdUnitEventListener
import android.app.Activity
import app.async.CueHolder

interface AdDisplay {
    fun show(activity: Activity, cue: CueHolder, listener: AdUnitEventListener)
    fun close()
}
