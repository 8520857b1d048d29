package com.ixtenix.felis.permissions

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.callbacks4.PermissionRepository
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

// The engine asks for a runtime permission through PermissionRequesterImpl; the answer goes back to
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
    private val session = Proxy.newProxyInstance(Session::class.java.classLoader, arrayOf(Session::class.java)) { _, _, _ -> null } as Session
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("FelisPermissions", 0)
    private val repository = PermissionRepository(session, Provider { prefs }, Dispatchers.Unconfined)
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val requester = PermissionRequesterImpl(PermissionController(), repository, analytics, activity.lifecycleScope).also {
        it.activity = activity
        it.listener = NativeBridge(engine, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })))
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun grantedPermissionIsAnsweredWithoutAnyDialog() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        requester.requestPermission(PermissionRequest(Permission.NOTIFICATIONS))
        idle()

        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":0})"), sent)
    }

    @Test
    fun nonCrucialRequestStopsAskingOnceTheAttemptsAreUsed() {
        repository.incrementSystemPermissionRequestCount(Permission.NOTIFICATIONS)

        requester.requestPermission(PermissionRequest(Permission.NOTIFICATIONS, isPermissionCrucial = false), 1)
        idle()

        assertEquals(listOf("NativeInterface._OnPermissionRequestResult({\"NOTIFICATIONS\":1})"), sent)
    }

    @Test
    fun systemAnswerIsCountedTrackedAndSentOn() = runBlocking {
        requester.onSystemPermissionResult(PermissionRequest(Permission.NOTIFICATIONS), true)
        idle()

        assertEquals(1, repository.getSystemPermissionRequestCount(Permission.NOTIFICATIONS))
        assertTrue(repository.isSystemPermissionGranted(Permission.NOTIFICATIONS))
        assertEquals(listOf("permissions/privacy-permission notifications allow"), events.map { "${it.groupId}/${it.eventId} ${it.p1} ${it.p2}" })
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

        assertEquals(PermissionState.AVAILABLE_TO_REQUEST, requester.resolveState(Permission.NOTIFICATIONS))
        assertFalse(repository.isSystemPermissionGranted(Permission.NOTIFICATIONS))
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.NOTIFICATIONS))
    }
}
