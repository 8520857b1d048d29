/*
 * Robolectric tests of a PermissionRequester made by PermissionsComponent, whose results reach the
 * engine through a NativeBridge. A FelisComponent double, installed as ServiceLocator.instance
 * before the component is created, gives it the app context, a Session proxy, recording analytics
 * and an unconfined background scope. The engine double records each message as
 * object.method(data). Tests seed the shared config repository, call the requester, idle the main
 * looper and then check messages, events and stored counts. The navigation tests swap the locator
 * for a NavigationHub and answer the system prompt through the shadow activity.
 */
package com.ixtenix.felis.permissions

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.component.FelisComponent
import app.component.ServiceLocator
import android.widget.FrameLayout
import navigation.NavigationHub
import navigation.navigation
import app.permissions2.PermissionsComponent
import app.callbacks4.getSystemPermissionRequestCount
import app.callbacks4.increaseSystemPermissionRequestCount
import app.callbacks4.isSystemPermissionGranted
import app.callbacks4.setSystemPermissionGranted
import app.factory.Analytics
import app.messaging.EngineMessenger
import app.net.MoshiJsonCodec
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import nativebridge.NativeBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import permissionsupport.PermissionState
import sdk.common.base.core.analytics.event.LogEvent

// The engine asks for a runtime permission through a requester from the permissions component; the answer goes back to
// NativeInterface as _OnPermissionRequestResult {permission id: PermissionState ordinal}.
@RunWith(RobolectricTestRunner::class)
class EnginePermissionRequestTest {
    private val sent = mutableListOf<String>()
    private val events = mutableListOf<LogEvent>()
    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += "$objectName.$methodName($data)" }
    }
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { events += event }
    }
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A dynamic proxy that answers every Session call with null; a call whose return type is
     * primitive would throw when that null is unboxed.
     */
    private val session = Proxy.newProxyInstance(Session::class.java.classLoader, arrayOf(Session::class.java)) { _, _, _ -> null } as Session

    // No implementer of the hub is in the build yet: a double hands the component what it reads.
    private val component = run {
        ServiceLocator.instance = object : FelisComponent() {
            override val context: Context = app
            override val session = this@EnginePermissionRequestTest.session
            override val eventTracker = analytics
            // Unconfined, so work launched there runs inline up to its first suspension.
            override val backgroundScope = Dispatchers.Unconfined
            override val interstitialStore get() = TODO()
            override val adCache get() = TODO()
            override val alertManager get() = TODO()
            override val remoteConfig get() = TODO()
            override val config get() = TODO()
            override val compliance get() = TODO()
            override val connectivityObserver get() = TODO()
            override val pushNotificationProvider get() = TODO()
            override val analyticsEvents get() = TODO()
            override val settings get() = TODO()
            override val environmentInfo get() = TODO()
            override val imageLoader get() = TODO()
            override val applicationScope get() = TODO()
            override val ioScope get() = TODO()
            override val mainDispatcher get() = TODO()
            override val defaultDispatcher get() = TODO()
            override val networkDispatcher get() = TODO()
            override val sceneRouter get() = TODO()
        }
        PermissionsComponent.create()
    }
    /**
     * This is the same repository the requester reads, so counts and flags seeded here are what it
     * sees.
     */
    private val repository = component.configHolder.get()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val requester = component.getFactory().createPermissions(activity.lifecycleScope).also {
        it.activity = activity
        // The bridge encodes each result with Moshi and sends it through the recording engine
        // double.
        it.listener = NativeBridge(engine, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })))
    }

    /**
     * Runs all work due on the main looper; tests call it before checking what was sent.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun nonCrucialRequestStopsAskingOnceTheAttemptsAreUsed() {
        // With one request already counted, the non-crucial request given 1 gets ordinal 1 at
        // once.
        repository.incrementSystemPermissionRequestCount(Permission.NOTIFICATIONS)

        requester.requestPermission(PermissionRequest(Permission.NOTIFICATIONS, isPermissionCrucial = false), 1)
        idle()

        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":1})"), sent)
    }

    @Test
    fun systemAnswerIsCountedTrackedAndSentOn() = runBlocking {
        // Calls the system-result path directly, so no prompt is involved.
        requester.onSystemPermissionResult(PermissionRequest(Permission.NOTIFICATIONS), true)
        idle()

        assertEquals(1, repository.getSystemPermissionRequestCount(Permission.NOTIFICATIONS))
        assertTrue(repository.isSystemPermissionGranted(Permission.NOTIFICATIONS))
        // The grant stores a count of 1 and the granted flag, logs one priority event and sends
        // ordinal 0.
        assertEquals(listOf("permissions/privacy-permission notifications allow true"), events.map { "${it.groupId}/${it.eventId} ${it.p1} ${it.p2} ${it.isPriority}" })
        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":0})"), sent)
    }

    @Test
    fun denialAfterAnEarlierAskIsDontAskAgainAndWithoutFixItDialogIsFinal() {
        requester.onSystemPermissionResult(PermissionRequest(Permission.NOTIFICATIONS, showFixItDialog = false), false)
        idle()

        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":2})"), sent)
    }

    @Test
    fun permissionRevokedAfterAGrantCanBeAskedForAgain() = runBlocking {
        repository.setSystemPermissionGranted(Permission.NOTIFICATIONS, true)
        repository.increaseSystemPermissionRequestCount(Permission.NOTIFICATIONS)

        // Nothing grants the app the permission in this test, so the stored grant is out of date:
        // resolving the state clears the flag and resets the count to 0.
        assertEquals(PermissionState.AVAILABLE_TO_REQUEST, requester.resolveState(Permission.NOTIFICATIONS))
        assertFalse(repository.isSystemPermissionGranted(Permission.NOTIFICATIONS))
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.NOTIFICATIONS))
    }

    @Test
    fun deniedPermissionGoesThroughTheSystemPromptOnTheActivitysNavigation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() creates it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val host = controller.setup().get()
        // Swapped only now; the component and requester were already built from the earlier double
        // when the test instance was set up.
        ServiceLocator.instance = NavigationHub()
        val container = FrameLayout(host)
        host.setContentView(container)
        host.navigation.attachContainer(container)
        val results = mutableListOf<PermissionRequester.PermissionRequestResult>()
        requester.requestPermissionFromActivity(host) { results += it }

        // With explanation dialogs off, the request goes straight to the system prompt that the
        // shadow activity records.
        requester.requestPermission(PermissionRequest(Permission.NOTIFICATIONS, showExplanationDialogs = false))
        idle()
        val prompt = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), prompt.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Grants in the shadow app first, then delivers the prompt's own request code with 0,
        // which is PackageManager.PERMISSION_GRANTED.
        host.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(0))
        idle()

        assertEquals(listOf(PermissionRequester.PermissionRequestResult(Permission.NOTIFICATIONS, PermissionState.GRANTED, true)), results)
        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":0})"), sent)
    }

    // A requester made under a key (NotificationsBinding's) keeps its pending request in the
    // activity's saved state: the system's answer after the activity was recreated still reaches
    // the new activity's requester.
    @Test
    fun keyedRequestersPendingRequestOutlivesTheActivitysRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        ServiceLocator.instance = NavigationHub()
        // Gives an activity a container for its navigation, plus a requester made under the
        // NotificationsBinding key that records its results.
        fun attach(host: FragmentActivity, results: MutableList<PermissionRequester.PermissionRequestResult>): PermissionRequester {
            val container = FrameLayout(host)
            host.setContentView(container)
            host.navigation.attachContainer(container)
            return component.getFactory().createPermissionRequester(host.lifecycleScope, "NotificationsBinding")
                .also { it.requestPermissionFromActivity(host) { result -> results += result } }
        }
        val host = controller.setup().get()
        // The first activity's results are thrown away; only the recreated activity's list is
        // checked.
        attach(host, mutableListOf()).requestPermission(PermissionRequest(Permission.NOTIFICATIONS, showExplanationDialogs = false))
        idle()
        val prompt = shadowOf(host).lastRequestedPermission

        // recreate() saves state, destroys the activity and builds a new one in the same
        // controller, so get() below returns a different instance.
        controller.recreate()
        val again = controller.get()
        again.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val results = mutableListOf<PermissionRequester.PermissionRequestResult>()
        attach(again, results)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The request code is the old activity's, delivered to the new one, where the keyed
        // requester still holds the matching pending request.
        again.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(0))
        idle()

        assertEquals(listOf(Permission.NOTIFICATIONS to PermissionState.GRANTED), results.map { it.permission to it.permissionState })
    }
}
