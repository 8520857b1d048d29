/*
 * Builds the "FelisCore" preferences through SharedPreferencesProvider with the real settings and
 * environment-info factories, and checks the migration set against the app's default preferences
 * file. On the first build, the migration copies the uid, renames the app token's key, removes the
 * old token from the default file, and stores the installed version code. A second build for the
 * same version must leave both files alone. Every dependency the path should not need is an
 * unused() proxy, which throws if called.
 */
package app.injection

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.AppServiceFactory
import app.ads.DefaultServiceFactory
import app.lifecycle.LifecycleProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.ads.SettingsStoreFactory
import app.util2.Migration
import dagger.internal.SetFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The graph's "FelisCore" preferences: the contributors run once per installed version. */
@RunWith(RobolectricTestRunner::class)
class PreferencesMigrationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The legacy source is the default preferences file, named after the package with the
     * "_preferences" suffix.
     */
    private val legacy = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    /**
     * createUnsafe skips the main-thread checks, so the owner can be built in a test field.
     */
    private val lifecycle = object : LifecycleProvider, LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /**
     * Returns a proxy of T whose every call throws UnsupportedOperationException naming the
     * method.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    /**
     * Each call builds a new provider and runs the migration check again; the second run happens
     * at the repeated call below.
     */
    private fun preferences() = SharedPreferencesProvider(
        { context },
        // Only the installed version is read from the environment info here.
        modules.EnvironmentInfoFactory(
            SettingsStoreFactory(
                { lifecycle }, { context }, { unused() },
                // No advertising-id provider is registered in the build.
                AppServiceFactory({ context }, { Dispatchers.Unconfined }, { CoroutineScope(Dispatchers.Unconfined) }, { null }),
                { unused() }, { unused() }, { Dispatchers.Unconfined },
            ),
        ),
        SetFactory.builder<Migration>(1, 0).addProvider(DefaultServiceFactory.InstanceHolder.INSTANCE).build(),
    ).get()

    @Test
    fun legacyUidAndTokenMoveOnFirstRunAndTheInstalledVersionIsStored() {
        // commit() writes synchronously, so the legacy values are stored before the provider reads
        // them.
        legacy.edit().putString("PreferencesObbeTor.uid", "uid-1").putString("o7appToken", "token-1").commit()

        val prefs = preferences()
        // The uid keeps its key; only the token moves from "o7appToken" to
        // "EnvironmentInfo.appToken".
        assertEquals("uid-1", prefs.getString("PreferencesObbeTor.uid", null))
        assertEquals("token-1", prefs.getString("EnvironmentInfo.appToken", null))
        assertFalse(legacy.contains("o7appToken"))
        val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // The default of -1 would show that no version was stored.
        assertEquals(installed, prefs.getLong("versionCode", -1))

        // Same version again: nothing runs, so a legacy value written since stays where it is.
        legacy.edit().putString("o7appToken", "token-2").commit()
        assertEquals("token-1", preferences().getString("EnvironmentInfo.appToken", null))
        assertEquals("token-2", legacy.getString("o7appToken", null))
        // The old key name never appears in the new file.
        assertNull(prefs.getString("o7appToken", null))
    }
}
