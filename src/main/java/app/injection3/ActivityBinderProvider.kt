/*
 * Supplies the ViewBinder that ObstructionsHolder holds for the current activity, fetching the
 * activity afresh from its provider on each get call.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import java.util.Objects
import obstructions.ObstructionsHolder
import obstructions.ViewBinder

public class ActivityBinderProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<ViewBinder> {

    override fun get(): ViewBinder {
        val activity = activityProvider.get()
        val viewBinder = ObstructionsHolder.forActivity(activity)
        // A null from forActivity throws NullPointerException here rather than being injected.
        return Objects.requireNonNull(viewBinder, "Cannot return null from a non-@Nullable @Provides method")
    }
}
