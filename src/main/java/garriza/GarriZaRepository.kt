/*
 * Bundles the IO dispatcher and lazily obtained SharedPreferences for permission bookkeeping.
 */
package garriza

import android.content.SharedPreferences
import inject.Provider2
import kotlinx.coroutines.CoroutineDispatcher

class GarriZaRepository(
    val ioDispatcher: CoroutineDispatcher,
    val preferences: Provider2<SharedPreferences>,
)
