package obbetor

import events.AnalyticsEvent
import app.factory.Analytics
import java.util.UUID

internal class GeneratedObbeTor(
    private val analytics: Analytics,
) : ObbeTor {

    /**
     * Each call yields a new value, "felis-" plus a random UUID, and never null.
     */
    override suspend fun provideUid(): String {
        val uid: String = "felis-${UUID.randomUUID()}"
        analytics.track(
            AnalyticsEvent.Generate(
                action = "generate",
                type = "uid",
                uid = uid,
                isFinal = true,
            )
        )
        return uid
    }
}
