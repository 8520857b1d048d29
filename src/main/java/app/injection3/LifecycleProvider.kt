/*
 * Supplies the Lifecycle object of the current FragmentActivity, read on each get call.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.util.Objects

public class LifecycleProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<Lifecycle> {

    override fun get(): Lifecycle {
        val activity = activityProvider.get()
        val lifecycle: Lifecycle
        lifecycle = activity.lifecycle
        // A null lifecycle throws NullPointerException here with the message shown instead of
        // being injected.
        return Objects.requireNonNull(lifecycle, "Cannot return null from a non-@Nullable @Provides method")
    }
}
