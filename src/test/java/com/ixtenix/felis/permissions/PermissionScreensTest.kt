/*
 * Drives the permission dialog destination through a real navigation on a Robolectric activity,
 * then checks its text and buttons. A result listener on the navigation turns every result into a
 * "sourceId:result:permission:granted" string. The test therefore compares what the dialog
 * reported as plain strings.
 */
package com.ixtenix.felis.permissions

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.callbacks4.PermissionDialogFragmentArgs
import app.callbacks4.PermissionRequestCodes.REQ_CODE_FIX_IT_DIALOG
import app.component.ServiceLocator
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.talkingtomtimerush.R
import navigation.NavigationHub
import navigation.navigation
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The explanation / fix-it dialog that PermissionController navigates to answers through the
// navigation (the system prompt's screen is run in EnginePermissionRequestTest).
@RunWith(RobolectricTestRunner::class)
class PermissionScreensTest {
    /**
     * Navigation work is posted to the main looper, so each step is drained before fragments or
     * results are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val results = mutableListOf<String>()

    private fun activityWithNavigation(): Pair<FragmentActivity, Navigation> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() runs onCreate, so the dialog's AppCompat views inflate
        // against an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        // The service locator holds a fresh NavigationHub before activity.navigation is first
        // read.
        ServiceLocator.instance = NavigationHub()
        val navigation = activity.navigation
        val container = FrameLayout(activity)
        activity.setContentView(container)
        navigation.attachContainer(container)
        // The listener returns true for every result. A result without a bundle shows as
        // "null:null" in its last two fields.
        navigation.addResultListener(Navigation.ResultListener { sourceId, result, data ->
            results += "$sourceId:$result:${data?.get("permission")}:${data?.getBoolean("granted")}"
            true
        })
        idle()
        return activity to navigation
    }

    @Test
    fun fixItDialogShowsItsTextAndReportsTheButton() {
        val (activity, navigation) = activityWithNavigation()

        // The args bundle is built from PermissionDialogFragmentArgs. REQ_CODE_FIX_IT_DIALOG is
        // the source id that comes back as the first field of the recorded result.
        navigation.navigateById(
            R.id.felis_navigation_permissions,
            args = PermissionDialogFragmentArgs(R.string.fls_common_settings, 0, R.string.fls_common_settings, 0).toBundle(),
            sourceId = REQ_CODE_FIX_IT_DIALOG,
        )
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        // The dialog lives in the nav host's child fragment manager. single() fails if there are
        // none or more than one.
        val dialog = (host.childFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>().single() as DialogFragment).dialog!!
        // The text view shows the string resource given in the args, which resolves to "Settings".
        assertEquals("Settings", dialog.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        // No cancel button: it is hidden and the dialog can't be dismissed otherwise.
        assertEquals(android.view.View.GONE, dialog.findViewById<Button>(R.id.btn_cancel)!!.visibility)

        dialog.findViewById<Button>(R.id.btn_positive)!!.performClick()
        idle()

        assertEquals(R.id.felis_navigation_start_destination, navigation.currentDestinationId)
        // Pressing the positive button pops back to the start destination. It reports result 1
        // with no permission or granted extras, for example "<code>:1:null:null".
        assertEquals(listOf("$REQ_CODE_FIX_IT_DIALOG:1:null:null"), results)
    }
}
