/*
 * Checks that SharedPreferencesFactory.wrapIfEnabled hands out one AsyncSharedPreferences per name
 * over the real preferences file. Edits that are applied show up on the wrapper at once. They
 * reach the file only after awaitAllWrites, which is why the file is read only after that call.
 */
package app.preferences

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsyncPreferencesTest {
    @Test
    fun writesAreSeenAtOnceAndReachTheFileOnceAwaited() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = context.getSharedPreferences("felis", Context.MODE_PRIVATE)
        // What the engine activity's getSharedPreferences hands out.
        val prefs = SharedPreferencesFactory.wrapIfEnabled(context, "felis", file)
        assertTrue(prefs is AsyncSharedPreferences)
        // A second call for the same name returns the identical wrapper, so every caller sees the
        // same pending values.
        assertSame(prefs, SharedPreferencesFactory.wrapIfEnabled(context, "felis", file))

        prefs.edit().putLong("Session.id", 7).putString("name", "tom").apply()
        assertEquals(7L, prefs.getLong("Session.id", 0))

        prefs.edit().remove("name").apply()
        // The removal is already visible, so the default comes back.
        assertEquals("gone", prefs.getString("name", "gone"))

        // Blocks until every queued write has reached the file.
        SharedPreferencesFactory.awaitAllWrites()
        assertEquals(7L, file.getLong("Session.id", 0))
        assertEquals(false, file.contains("name"))
    }

    /** As on the file, an edit's clear empties what was stored before, not the values the same edit puts. */
    @Test
    fun anEditThatClearsKeepsTheValuesItPuts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = context.getSharedPreferences("cleared", Context.MODE_PRIVATE)
        val prefs = SharedPreferencesFactory.wrapIfEnabled(context, "cleared", file)
        prefs.edit().putString("old", "x").apply()

        // Within one edit the clear runs before the puts: "old" is gone while Session.id is 8.
        prefs.edit().clear().putLong("Session.id", 8).apply()
        assertEquals(8L, prefs.getLong("Session.id", 0))
        assertEquals(false, prefs.contains("old"))

        SharedPreferencesFactory.awaitAllWrites()
        assertEquals(8L, file.getLong("Session.id", 0))
    }
}
