/*
 * Supplies the SessionStore held in the application component's userIdCache; get and the static
 * provideSettings share that lookup, and InstanceHolder keeps one stateless instance.
 */
package app.injection3

import app.AppComponent
import app.di.CoreComponentsInjector
import app.performance.SessionStore
import java.util.Objects

public class SettingsProvider : dagger.internal.Factory<SessionStore> {

    override fun get(): SessionStore {
        return provideSettings()
    }

    public class InstanceHolder {

        public companion object {

            @JvmField
            public val INSTANCE: SettingsProvider = SettingsProvider()
        }
    }

    public companion object {

        @JvmStatic
        public fun provideSettings(): SessionStore {
            // The component is cast to AppComponent, which throws ClassCastException if another
            // type is installed.
            val sessionStore = (CoreComponentsInjector.component as AppComponent).userIdCache.get()
            return Objects.requireNonNull(sessionStore, "Cannot return null from a non-@Nullable @Provides method")
        }
    }
}
