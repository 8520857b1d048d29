/*
 * Contract for a Context-loaded adapter that handles intents and new intents and can report a
 * nullable channel name.
 */
package app.services2

import android.content.Context
import android.content.Intent
import loader.AdapterLoader

public interface IntentHandler : AdapterLoader<Context> {
    public fun handleIntent(intent: Intent)
    public fun handleNewIntent(intent: Intent)
    public fun getChannelName(): String?
}
