/*
 * Supplies a Bundle to save, chosen by kind: kind 0 delegates to ComponentActivity.h, and any
 * other kind treats source as a NavHostFragment.
 */
package app.tasks

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.navigation.fragment.NavHostFragment

public class SavedStateProvider(
    @JvmField val source: Any,
    @JvmField val kind: Int,
) : i2.c_2.b_2 {
    override fun a(): Bundle {
        return when (kind) {
            0 -> ComponentActivity.h(source as ComponentActivity)
            else -> {
                source as NavHostFragment
                // A graphId of 0 saves nothing and gives Bundle.EMPTY; otherwise the id is stored
                // under the navigation key.
                val outState = if (source.graphId != 0) {
                    o0.c_2.a(Pair("android-support-nav:fragment:graphId", source.graphId))
                } else {
                    Bundle.EMPTY
                }
                outState
            }
        }
    }
}
