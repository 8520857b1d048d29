/*
 * Reads the stored authentication time for the key, returning 0 when none was saved.
 */
package lornetia

import qi.AuthenticationTimeKey

internal suspend fun AuthFlow.lastAuthenticationTime(timeKey: AuthenticationTimeKey): Long =
    sharedPreferences.get()
        .getLong(timeKey.key, 0L)
