/*
 * Declares a suspending source of named signals read from an Android context.
 */
package app.ads.rtb

import android.content.Context

interface SignalCollector {
    suspend fun collectSignals(context: Context): Map<String, Any?>
}
