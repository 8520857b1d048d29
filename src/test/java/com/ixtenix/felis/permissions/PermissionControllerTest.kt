/*
 * Checks that a permission flow without explanation dialogs asks the navigation for the system
 * permission screen, and that the navigation callback hands that screen's answer to the listener.
 * Navigation and listener are dynamic proxies that record calls into two lists. The assertions
 * read what the controller sent and what it called, in that order.
 */
package com.ixtenix.felis.permissions

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.callbacks4.PermissionRequestCodes.REQ_CODE_SYSTEM_PERMISSION
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import java.lang.reflect.Proxy
import navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionControllerTest {
    // A request without explanation goes straight to the system screen (a deep link naming the
    // manifest permission); its answer reaches the listener once, and an unknown code or a result
    // with nothing pending is left to other listeners.
    @Test
    fun systemRequestResultReachesListenerOnce() {
        // Only create() runs. The activity supplies both the lifecycleScope the flow is launched
        // in and the activity argument itself.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val sent = mutableListOf<Pair<Destination, Int?>>()
        val calls = mutableListOf<String>()
        val controller = PermissionController()
        // Only navigateToDestination calls are recorded, as destination and source id pairs. Every
        // other Navigation method is ignored and returns null.
        controller.navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigation::class.java)) { _, method, args ->
            if (method.name == "navigateToDestination") sent += (args[0] as Destination) to (args[1] as Int?)
            null
        } as Navigation
        // Each listener call is recorded as its name plus its arguments after the first, so a call
        // whose second argument is true shows as "onSystemPermissionResult(true)".
        controller.listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PermissionController.Listener::class.java)) { _, method, args ->
            calls += method.name + args.drop(1).joinToString(",", "(", ")")
            null
        } as PermissionController.Listener
        val request = PermissionRequest(Permission.CAMERA, showExplanationDialogs = false)

        controller.launchPermissionFlow(activity.lifecycleScope, activity, request)
        // The flow runs on the main looper, so it must be drained before the navigation request
        // has been sent.
        shadowOf(Looper.getMainLooper()).idle()
        val (destination, sourceId) = sent.single()
        assertEquals("felis://navigation/permissions/system/android.permission.CAMERA", (destination as Destination.DeepLinkDestination).deepLink)
        assertEquals(REQ_CODE_SYSTEM_PERMISSION, sourceId)

        // A foreign request code returns false, leaving the result to other listeners, and records
        // no call.
        assertFalse(controller.navigationCallback.onResult(12345, 0, null))
        // The matching code with a request pending returns true and passes the bundle's granted
        // flag to the listener.
        assertTrue(controller.navigationCallback.onResult(REQ_CODE_SYSTEM_PERMISSION, 0, bundleOf("granted" to true)))
        assertEquals(listOf("onSystemPermissionResult(true)"), calls)
        // An identical second result finds nothing pending. It is refused, and the call count
        // stays at one.
        assertFalse(controller.navigationCallback.onResult(REQ_CODE_SYSTEM_PERMISSION, 0, bundleOf("granted" to true)))
        assertEquals(1, calls.size)
    }
}
