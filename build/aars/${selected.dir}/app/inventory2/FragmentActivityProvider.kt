package app.inventory2

import androidx.fragment.app.FragmentActivity
import dagger.internal.Factory
import javax.inject.Provider

/**
 * This Dagger factory returns whatever activity the wrapped provider yields, on every call.
 */
class FragmentActivityProvider(private val activityProvider: Provider<FragmentActivity>) :
    Factory<FragmentActivity> {
    override fun get(): FragmentActivity {
        val activity: FragmentActivity = activityProvider.get()
        return activity
    }
}
