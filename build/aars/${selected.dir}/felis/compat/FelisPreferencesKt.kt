package felis.compat

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared across the process, so the cleanup below runs at most once per process.
 */
private val migrated = AtomicBoolean(false)

val Context.appPreferences: SharedPreferences
    get() = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

val Context.prefsAndMigrate: SharedPreferences
    get() {
        val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // compareAndSet lets only the first caller try the removal, even under concurrent access.
        if (migrated.compareAndSet(false, true) && prefs.contains("adJsonString")) {
            prefs.edit().remove("adJsonString").apply()
        }
        return prefs
    }
