/*
 * Lazily creates, on first access, the preferences store tied to a context.
 */
package app.bugsnag

import admob.hb.CallbackFactory
import android.content.Context

class ActivityHolder(context: Context) {

    val preferences = lazy(CallbackFactory(context, 6))
}
