/*
 * Starts MainActivity and asks its user-support binding to show the pending message. It then waits
 * with idleUntil for the navigation change and for the message to the engine.
 * UnityPlayer.sentMessages records what is sent to the engine and is shared across tests, so it is
 * cleared after each test together with the AppComponent instance.
 */
package app.di5

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// From the start: the engine asks MainActivity's user-support binding to show the pending
// support message; the dialog opens on the activity's navigation and the engine hears the flag cleared.
@RunWith(RobolectricTestRunner::class)
class UserSupportDialogTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun pendingMessageOpensTheSupportDialogWhichLaterDismisses() {
        val activity = app.startMainActivity()
        activity.readyToReceiveMessages()

        activity.getUserSupportBinding().showPendingMessage()
        // idleUntil runs the looper until the navigation reaches the support dialog destination.
        idleUntil { activity.navigation.currentDestinationId == R.id.felis_navigation_user_support_dialog }
        // The flag is cleared and told to the engine; the dialog shows the message.
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnUserSupportMessagePendingChange" } }
        // Exactly one pending-change message was sent, and it carries false.
        assertEquals(listOf("false"), UnityPlayer.sentMessages.filter { it.method == "_OnUserSupportMessagePendingChange" }.map { it.message })
        assertEquals(R.id.felis_navigation_user_support_dialog, activity.navigation.currentDestinationId)
        // The dialog is a child fragment of the navigation host fragment, not of the activity's
        // own fragment manager.
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val dialog = host.childFragmentManager.fragments.filterIsInstance<UserSupportDialogFragment>().single()
        val message = dialog.requireDialog().findViewById<TextView>(R.id.fls_us_message)!!
        assertEquals("You have a new message from the support team. Read it now?", message.text.toString())

        // "Later" closes it.
        dialog.requireDialog().findViewById<TextView>(R.id.fls_us_button_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Passes when no DialogFragment remains or its dialog is no longer showing.
        assertNull((host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull())?.dialog?.takeIf { it.isShowing })
    }
}
