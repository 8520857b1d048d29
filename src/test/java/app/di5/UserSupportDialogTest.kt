package app.di5

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.inject.ActivityRef
import app.messaging.RecordingEngine
import app.usersupport.UserSupportProvider
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.talkingtomtimerush.R
import javax.inject.Provider
import modules.CoreModule
import navigation.navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J23: the engine asks for the pending support message; the binding is built as MainComponentImpl
// builds it (UserSupportProvider over UserSupportBridgeProvider's per-activity controller), over
// the app graph.
@RunWith(RobolectricTestRunner::class)
class UserSupportDialogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user support works on the graph's background dispatchers: idles until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        idle()
    }

    /** Takes the engine's side: keeps what the user support sends. */
    private val engine = RecordingEngine()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun pendingMessageOpensTheSupportDialogWhichLaterDismisses() {
        // The host starts the app graph.
        AppComponent.instance = AppComponent(CoreModule(), app, app)
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.navigation.attachContainer(container)
        idle()

        val binding = UserSupportProvider(Provider { engine }, UserSupportBridgeProvider(ActivityRef(activity))).get()

        binding.showPendingMessage()
        idleUntil { activity.navigation.currentDestinationId == R.id.felis_navigation_user_support_dialog }
        // The flag is cleared and told to the engine; the dialog shows the message.
        assertEquals(listOf("NativeInterface._OnUserSupportMessagePendingChange false"), engine.messages)
        assertEquals(R.id.felis_navigation_user_support_dialog, activity.navigation.currentDestinationId)
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val dialog = host.childFragmentManager.fragments.filterIsInstance<UserSupportDialogFragment>().single()
        val message = dialog.requireDialog().findViewById<TextView>(R.id.fls_us_message)!!
        assertEquals("You have a new message from the support team. Read it now?", message.text.toString())

        // "Later" closes it.
        dialog.requireDialog().findViewById<TextView>(R.id.fls_us_button_cancel)!!.performClick()
        idle()
        assertNull((host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull())?.dialog?.takeIf { it.isShowing })
    }
}
