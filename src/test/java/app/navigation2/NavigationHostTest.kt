/*
 * Drives the app's fragment-based Navigation on a real FragmentActivity: a destination opens a
 * dialog or a screen in the host fragment, results and visibility come back through listeners, and
 * unknown deep links are refused. Each test gets its navigation through navigationOf. That helper
 * installs a fresh NavigationHub as the ServiceLocator, attaches the navigation to a FrameLayout
 * content view and idles the main looper. Every navigate or back step is followed by idle(),
 * because fragment transactions run on the looper and the current destination id changes only
 * after that.
 */
package app.navigation2

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.talkingtomtimerush.R
import app.component.ServiceLocator
import com.ixtenix.compliance.api.ComplianceChecker
import app.compliance.data.ComplianceResult
import navigation.Destination
import navigation.NavigationHub
import navigation.navigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationHostTest {

    /**
     * Runs every pending main-looper task, which commits queued fragment transactions and delivers
     * posted callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The navigation of an activity as its callers get it, attached to the activity's view. */
    private fun navigationOf(activity: FragmentActivity): Navigation {
        // The hub is replaced before activity.navigation is read, so the navigation is obtained
        // against a new hub rather than one left by an earlier test.
        ServiceLocator.instance = NavigationHub()
        val navigation = activity.navigation
        val container = FrameLayout(activity)
        activity.setContentView(container)
        navigation.attachContainer(container)
        // Attaching queues the host fragment; idling commits it so that the start destination is
        // already current when the caller begins.
        idle()
        return navigation
    }

    private fun activity(): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The AppCompat theme is set before setup runs onCreate, so the activity's views and the
        // dialogs it hosts inflate under it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        return controller.setup().get()
    }

    @Test
    fun confirmationDestinationOpensTheDialogAndBackReturnsItsResult() {
        val activity = activity()
        val navigation = navigationOf(activity)
        val visible = mutableListOf<Boolean>()
        // Each visibility change is recorded in order, with the activity as lifecycle owner;
        // opening and then closing the dialog should leave true, false.
        navigation.observeVisibility(activity) { visible += it }
        val results = mutableListOf<String>()
        // The recorded string joins source id, result code and the "choice" extra, so "7:1:yes"
        // means source 7, result 1, choice yes.
        navigation.addResultListener(Navigation.ResultListener { sourceId, result, data ->
            results += "$sourceId:$result:${data?.getString("choice")}"
            true
        })
        assertEquals(R.id.felis_navigation_start_destination, navigation.currentDestinationId)

        // A message of several lines with bullets, as the permission explanation sends.
        val message = "Progress is kept:\n\n• coins\n• levels\n"
        // 7 is the source id that comes back with the result in the result listener.
        navigation.navigateToDestination(Destination.ConfirmationDestination("Quit?", message, positiveButton = "Yes"), 7)
        idle()

        assertEquals(R.id.felis_navigation_confirmation_dialog, navigation.currentDestinationId)
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        // single() also asserts that exactly one ConfirmationDialogFragment sits in the host's
        // child fragments.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals("Quit?", (dialog as DialogFragment).dialog!!.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The message is compared whole, so its blank line and bullet lines must reach the view
        // unchanged.
        assertEquals(message, dialog.dialog!!.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        assertEquals(listOf(true), visible)

        // The result is set while the dialog is still current, so canNavigateBack is still true;
        // after idle the start destination is current again and the listener has the result.
        navigation.setResult(1, Bundle().apply { putString("choice", "yes") })
        assertTrue(navigation.canNavigateBack())
        idle()

        assertEquals(R.id.felis_navigation_start_destination, navigation.currentDestinationId)
        assertEquals(listOf("7:1:yes"), results)
        assertEquals(listOf(true, false), visible)
        // On the start destination there is nothing left to go back through.
        assertFalse(navigation.canNavigateBack())
    }

    @Test
    fun unknownDeepLinkIsNotNavigated() {
        val activity = activity()
        val navigation = navigationOf(activity)
        val unknown = Destination.DeepLinkDestination("felis://navigation/nowhere")

        // canNavigate answers without navigating: the progress dialog destination is accepted
        // while the unknown link is refused.
        assertFalse(navigation.canNavigate(unknown))
        assertTrue(navigation.canNavigate(Destination.ProgressDialogDestination.progressDialogDestination))
        // Navigating to the unknown link anyway leaves the start destination current once the
        // looper has run.
        navigation.navigateToDestination(unknown)
        idle()
        assertEquals(R.id.felis_navigation_start_destination, navigation.currentDestinationId)
    }

    /** The engine's native HTML page opens in the web-view screen, locked to the given orientation. */
    @Test
    fun nativeHtmlOpensTheWebViewLockedToTheOrientation() {
        val activity = activity()
        val navigation = navigationOf(activity)
        // The page's vendor is allowed, as the web-view screen checks it.
        ServiceLocator.instance = NavigationHub(NavigationHub.unused<ComplianceChecker> { name ->
            if (name == "checkVendor") ComplianceResult(true) else null
        })

        // A null URL opens nothing, and the start destination stays current.
        navigation.openNativeHtml(null, 6)
        idle()
        assertEquals(R.id.felis_navigation_start_destination, navigation.currentDestinationId)

        // The orientation 6 is passed through unchanged and read back from the screen's arguments
        // as orientationWhenLock.
        navigation.openNativeHtml("file:///android_asset/about.html", 6)
        idle()
        assertEquals(R.id.felis_navigation_web_view, navigation.currentDestinationId)
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        // single() asserts that exactly one child fragment, the web-view screen, is hosted; its
        // arguments carry the url and the orientation.
        val args = host.childFragmentManager.fragments.single().requireArguments()
        assertEquals("file:///android_asset/about.html", args.getString("url"))
        assertEquals(6, args.getInt("orientationWhenLock"))
    }
}
