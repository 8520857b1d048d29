/*
 * Stores the current time in whole seconds under the key, and commit writes it synchronously.
 */
package lornetia

import qi.AuthenticationTimeKey
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal suspend fun AuthFlow.updateLastAuthenticationTime(timeKey: AuthenticationTimeKey) {
    // For example, 5,999 ms becomes 5 s.
    val timestamp =
        System.currentTimeMillis()
            .toDuration(DurationUnit.MILLISECONDS)
            .toLong(DurationUnit.SECONDS)

    sharedPreferences.get()
        .edit()
        .run {
            putLong(timeKey.key, timestamp)
            commit()
        }
}
