/*
 * Builds a new random identifier, prefixed felis-, on every call and tracks it in analytics before
 * returning it.
 */
package obbetor

import app.factory.Analytics
import app.uid.UidGeneratedEvent
import java.util.UUID

internal class GeneratedObbeTor(
    private val analytics: Analytics,
) : ObbeTor {

    override suspend fun provideUid(): String {
        val uid: String = "felis-${UUID.randomUUID()}"
        analytics.track(UidGeneratedEvent(uid))
        return uid
    }
}
