package app.compat

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A process-wide flag, so the legacy key is removed at most once per process.
 */
private val adJsonCleared = AtomicBoolean(false)

internal fun getAppPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

internal fun legacyPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        .also {
            // compareAndSet lets only the first caller, on any thread, attempt the removal.
            if (adJsonCleared.compareAndSet(false, true)) {
                // Remove the legacy data
                if (it.contains("adJsonString")) it.edit().remove("adJsonString").apply()
            }
        }
