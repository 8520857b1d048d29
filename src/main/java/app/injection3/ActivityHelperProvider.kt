/*
 * Supplies the LocalizationSource taken from the LocalizationComponents entry cached for the
 * current activity, reading the activity anew on every get call.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import app.eldania.DeferredActionThunk
import app.localization.LocalizationComponents
import app.localization.LocalizationSource
import java.util.Objects

public class ActivityHelperProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<LocalizationSource> {

    override fun get(): LocalizationSource {
        val activity = activityProvider.get()
        // The cache lookup is keyed by the activity, with a DeferredActionThunk passed alongside
        // it, and only the entry's localizationSource field is kept.
        val activityHelper = LocalizationComponents.cache.get(
            activity,
            DeferredActionThunk(activity, 4)
        ).localizationSource
        return Objects.requireNonNull(activityHelper, "Cannot return null from a non-@Nullable @Provides method")
    }
}
