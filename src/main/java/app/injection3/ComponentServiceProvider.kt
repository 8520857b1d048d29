/*
 * Supplies the TrackerSource held by the application component, reached through
 * CoreComponentsInjector; the factory has no state, so InstanceHolder keeps one shared instance.
 */
package app.injection3

import app.AppComponent
import app.ads.TrackerSource
import app.di.CoreComponentsInjector
import java.util.Objects

public class ComponentServiceProvider : dagger.internal.Factory<TrackerSource> {

    override fun get(): TrackerSource {
        // The cast throws ClassCastException if the installed component is not an AppComponent.
        val trackerSource = (CoreComponentsInjector.component as AppComponent).analyticsSender.get()
        return Objects.requireNonNull(trackerSource, "Cannot return null from a non-@Nullable @Provides method")
    }

    public class InstanceHolder {

        public companion object {

            @JvmField
            public val INSTANCE: ComponentServiceProvider = ComponentServiceProvider()
        }
    }
}
