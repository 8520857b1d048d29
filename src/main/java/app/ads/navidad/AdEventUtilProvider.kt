/*
 * Supplies the EventPayloadBuilder from getInstance, and throws NullPointerException with the
 * given message if that returns null. InstanceHolder keeps one reusable factory.
 */
package app.ads.navidad

import analytics.EventPayloadBuilder
import dagger.internal.Factory
import java.util.Objects

class AdEventUtilProvider : Factory<Any> {
    override fun get(): Any = Objects.requireNonNull(
        EventPayloadBuilder.getInstance(),
        "Cannot return null from a non-@Nullable @Provides method"
    )

    object InstanceHolder {
        @JvmStatic
        val instance = AdEventUtilProvider()
    }
}
