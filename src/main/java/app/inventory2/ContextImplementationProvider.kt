/*
 * Loads each InterstitialInventory returned by SelectionHelper.b() with the injected context and
 * returns the only one, or null when none is returned.
 */
package app.inventory2

import android.content.Context
import app.ads2.InterstitialInventory
import com.applovin.impl.SelectionHelper
import dagger.internal.Factory
import javax.inject.Provider

class ContextImplementationProvider(private val contextProvider: Provider<Context>) :
    Factory<InterstitialInventory?> {
    override fun get(): InterstitialInventory? {
        val context: Context = contextProvider.get()
        val contextImplementations = ArrayList<InterstitialInventory>()
        SelectionHelper.b().forEach {
            it.load(context)
            contextImplementations.add(it)
        }
        // Two or more throw IllegalStateException, but only after every one has been loaded, so
        // all their load calls have already run.
        if (contextImplementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${InterstitialInventory::class.java.name}'"
            )
        }
        return contextImplementations.firstOrNull()
    }
}
