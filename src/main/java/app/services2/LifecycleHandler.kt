/*
 * Contract for a Context-loaded adapter that takes intents, can be paused and reports a tag.
 */
package app.services2

import android.content.Context
import android.content.Intent
import loader.AdapterLoader

interface LifecycleHandler : AdapterLoader<Context> {
    fun handleIntent(intent: Intent)
    fun handleNewIntent(intent: Intent)
    fun pause()
    fun getTag(): String
}
