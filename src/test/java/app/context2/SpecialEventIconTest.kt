package app.context2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import icon.AppIconManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialEventIconTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun state(alias: String) =
        context.packageManager.getComponentEnabledSetting(ComponentName(context.packageName, alias))

    @Test
    fun engineSwitchesTheLauncherIconToTheSpecialEventOneAndBack() {
        val binding = SpecialEventIconBinding(context)

        binding.setSpecialEventAppIconEnabled(true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(AppIconManager.SPECIAL_EVENT_ICON_ALIAS))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(AppIconManager.DEFAULT_ICON_ALIAS))

        binding.setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(AppIconManager.SPECIAL_EVENT_ICON_ALIAS))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(AppIconManager.DEFAULT_ICON_ALIAS))
    }
}
