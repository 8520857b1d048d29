/*
 * Callbacks that use only their argument and need no owner, so three shared companion instances
 * serve every caller. Kind 0 reports that preferences were loaded, and kind 2 sends the completion
 * event into the given scope.
 */
package app.callbacks2

import app.ixbenia.holder.IxbeNiaViewHolder
import app.prefs.PreferenceChangeListener
import events.AdCompleteEvent2
import execution.ExecuteScope

class SingletonFunction(
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val listener: PreferenceChangeListener = arg as PreferenceChangeListener
            listener.onPreferencesLoaded()
            Unit
        }

        1 -> {
            IxbeNiaViewHolder.marker
            null
        }

        else -> {
            // Every kind other than 0 and 1 lands here, including executeCallback.
            val scope: ExecuteScope = arg as ExecuteScope
            scope.send(AdCompleteEvent2.event)
            Unit
        }
    }

    companion object {
        val preferenceCallback: SingletonFunction = SingletonFunction(0)
        val logCallback: SingletonFunction = SingletonFunction(1)
        val executeCallback: SingletonFunction = SingletonFunction(2)
    }
}
