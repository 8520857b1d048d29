/*
 * Runs the engine's clear-user-data request end to end. The binding from UserStateFactory shows a
 * confirmation dialog through the navigation, and the confirm button sends a signed POST to the
 * loopback backend. Only a successful response leads to clearing the application's data and
 * finishing the activity. A 500 response instead shows a "Data not cleared" dialog and leaves
 * local data in place. hub() gives real values only for the graph members this path reads; the
 * rest throw.
 */
package com.ixtenix.felis.userstate

import android.app.ActivityManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.component.FelisComponent
import app.component.ServiceLocator
import app.di5.ActivityBridgeProvider
import app.inject.ActivityRef
import app.userstate3.UserStateFactory
import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.idleUntil
import com.ixtenix.talkingtomtimerush.R
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import navigation.NavigationHub.Companion.unused
import navigation.navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import androidx.test.core.app.ApplicationProvider
import signing.DefaultSignatureGenerator
import signing.SignatureType

// The engine asks to clear the user's data; the user confirms, the backend clears it, then the
// local data goes.
@RunWith(RobolectricTestRunner::class)
class ClearUserDataTest {
    /**
     * Each test instance starts its own backend, stopped after every test.
     */
    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    /** The app graph as the user state reads it: the backend's client, the uid, signed params. */
    private fun hub() = object : FelisComponent() {
        // A Retrofit client aimed at the backend root. Retrofit requires the base URL to end with
        // "/".
        override val settings = Retrofit.Builder().baseUrl("http://127.0.0.1:${backend.port}/").build()
        // Only fetchToken is answered, with "uid-7", which the first test finds as the uid query
        // parameter.
        override val environmentInfo = unused<app.ads.EnvironmentInfo2> { name -> if (name == "fetchToken") "uid-7" else null }
        override val queryParamsProvider = Provider<CommonQueryParamsProvider> {
            // A real UserState signature for "uid-7" at time 5 is returned as "s", with "t" as 5.
            // The tests only check that "s" is present.
            unused<CommonQueryParamsProvider> { name -> if (name == "generateSignatureParams") mapOf("s" to DefaultSignatureGenerator(ApplicationProvider.getApplicationContext()).generate(SignatureType.UserState, "uid-7", 5L), "t" to 5L) else null }
        }
        // Main-dispatcher work runs on Robolectric's main looper, while network work goes to
        // Dispatchers.IO.
        override val mainDispatcher = Dispatchers.Main
        override val networkDispatcher = Dispatchers.IO
        override val defaultDispatcher = Dispatchers.Main
        override val interstitialStore get() = TODO()
        override val context get() = TODO()
        override val session get() = TODO()
        override val remoteConfig get() = TODO()
        override val config get() = TODO()
        override val compliance get() = TODO()
        override val connectivityObserver get() = TODO()
        override val eventTracker get() = TODO()
        override val pushNotificationProvider get() = TODO()
        override val analyticsEvents get() = TODO()
        override val imageLoader get() = TODO()
        // Every scope member is given Dispatchers.Main, so scope-based work also runs on the main
        // looper.
        override val backgroundScope = Dispatchers.Main
        override val applicationScope = Dispatchers.Main
        override val ioScope = Dispatchers.Main
        override val sceneRouter get() = TODO()
        override val adCache get() = TODO()
        override val alertManager get() = TODO()
    }

    /** The engine's binding, as MainComponentImpl builds it, asked to clear; the user confirms. */
    private fun confirmClear(): FragmentActivity {
        ServiceLocator.instance = hub()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        activity.navigation.attachContainer(container)
        // The binding as MainComponentImpl builds it for the engine.
        val binding = UserStateFactory(ActivityBridgeProvider(ActivityRef(activity))).get()

        binding.clearUserData()
        // The request shows the confirmation dialog asynchronously, so the test waits for that
        // destination.
        idleUntil { activity.navigation.currentDestinationId == R.id.felis_navigation_confirmation_dialog }
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val dialog = host.childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment
        // Confirming is the negative button, labelled "Clear data".
        val clear = dialog.dialog!!.findViewById<Button>(R.id.btn_negative)!!
        assertEquals("Clear data", clear.text.toString())
        // Nothing reaches the backend until the user confirms.
        assertTrue(backend.requests.isEmpty())

        clear.performClick()
        return activity
    }

    @Test
    fun confirmedClearGoesToTheBackendThenClearsTheLocalData() {
        val activity = confirmClear()
        val activityManager = activity.getSystemService(ActivityManager::class.java)
        // Clearing local data is the last step, so once it is seen the backend request has already
        // been made.
        idleUntil { shadowOf(activityManager).isApplicationUserDataCleared }

        val request = backend.requests.single()
        // One signed POST carrying the uid from environmentInfo and the signature parameter.
        assertEquals("POST /rest/userstate/v1/clear", "${request.method} ${request.path}")
        assertEquals("uid-7", request.query["uid"])
        assertTrue(request.query.containsKey("s"))
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared)
    }

    @Test
    fun failedBackendClearKeepsTheLocalDataAndTellsTheUser() {
        // The backend answers the clear path with 500, which the user state treats as a failed
        // clear.
        backend.respond("/rest/userstate/v1/clear", 500)
        val activity = confirmClear()
        // After the failure the confirmation-dialog destination is shown again, this time with the
        // failure message, so both conditions are awaited.
        idleUntil { backend.requests.isNotEmpty() && activity.navigation.currentDestinationId == R.id.felis_navigation_confirmation_dialog }

        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        val dialog = host.childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment
        assertEquals("Data not cleared", dialog.dialog!!.findViewById<android.widget.TextView>(R.id.tv_title)!!.text.toString())
        // The local data is left untouched when the backend clear fails.
        assertFalse(shadowOf(activity.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
    }
}
