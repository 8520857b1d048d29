/*
 * Starts MainActivity and switches its changeable icon between the special-event and default
 * launcher aliases. After each switch it reads every alias's enabled setting from the package
 * manager.
 */
package app.context2

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import icon.AppIconManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The engine asks MainActivity for its changeable icon and switches the launcher icon.
@RunWith(RobolectricTestRunner::class)
class SpecialEventIconTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // Clears the shared AppComponent instance after each test, so the next one does not reuse
        // the graph from this start.
        AppComponent.instance = null
    }

    @Test
    fun engineSwitchesTheLauncherIconToTheSpecialEventOneAndBack() {
        val activity = app.startMainActivity()
        val packageManager = activity.packageManager
        // Reads the enabled state of an activity-alias component, looked up by its name within the
        // activity's package.
        fun state(alias: String) = packageManager.getComponentEnabledSetting(ComponentName(activity.packageName, alias))

        // Enabling the special-event icon is expected to enable its alias and disable the default
        // one, so exactly one of the two is on.
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(AppIconManager.SPECIAL_EVENT_ICON_ALIAS))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(AppIconManager.DEFAULT_ICON_ALIAS))

        // Turning it off reverses both states.
        activity.getChangeableIcon().setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(AppIconManager.SPECIAL_EVENT_ICON_ALIAS))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(AppIconManager.DEFAULT_ICON_ALIAS))
    }
}
