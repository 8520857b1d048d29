package garriza

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.factory.Analytics
import com.ixtenix.felis.navigation.Navigation
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

/** The provider the start-up request finds through ServiceLoader (src/test/resources/META-INF/services). */
class TestPermissionProvider : ExternalPermissionProvider {
    override fun getGarriZa(activity: FragmentActivity): List<String> = permissions
    override fun load(arg: Unit) = Unit

    companion object {
        var permissions = listOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
class StartupDangerousPermissionsTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
    private val activity = controller.get()
    private val destinations = mutableListOf<Destination>()
    private val resultListeners = mutableListOf<Navigation.ResultListener>()
    private val events = mutableListOf<LogEvent>()
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigation::class.java)) { _, method, args ->
        when (method.name) {
            "navigateToDestination" -> destinations += args[0] as Destination
            "observeResults" -> resultListeners += args[1] as Navigation.ResultListener
        }
        null
    } as Navigation
    private val repository = GarriZaRepository(Dispatchers.Unconfined, Provider { activity.getSharedPreferences("garriza", 0) })
    private val request = GarriZaRequestImpl(
        activity, activity.lifecycleScope, navigation,
        object : Analytics { override fun logEvent(event: LogEvent) { events += event } },
        repository, ContextHolder(activity),
    )

    // Start-up: the explanation screen, then the system request; the answer is logged and remembered,
    // so the next start asks nothing.
    @Test
    fun explainsThenRequestsOnceAndRemembersTheAnswer() {
        controller.start()
        TestPermissionProvider.permissions = listOf(Manifest.permission.CAMERA)
        val job = activity.lifecycleScope.launch { request.requestDangerousPermissions() }
        shadowOf(Looper.getMainLooper()).idle()
        val message = destinations.single().args!!["message"] as String
        assertTrue(message, message.endsWith("• The camera\n"))

        assertTrue(resultListeners.single().onResult(RequestCodes.EXPLANATION_REQ_CODE, 0, null))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(job.isCompleted)
        val event = events.single()
        assertEquals(listOf("permissions", "external-permissions", Manifest.permission.CAMERA, "no"),
            listOf(event.groupId, event.eventId, event.p1, event.p2))
        runBlocking { request.requestDangerousPermissions() }
        assertEquals(1, destinations.size)
    }

    // A granted permission is remembered without asking; more than four, or one with no explanation, fail.
    @Test
    fun grantedSkippedTooManyOrUnexplainedFail() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        TestPermissionProvider.permissions = listOf(Manifest.permission.CAMERA)
        runBlocking { request.requestDangerousPermissions() }
        assertEquals(setOf(Manifest.permission.CAMERA), runBlocking { LoadRequestedPermissions(repository).load() })

        TestPermissionProvider.permissions = (1..5).map { "p.P$it" }
        val tooMany = runCatching { runBlocking { request.requestDangerousPermissions() } }.exceptionOrNull()
        assertTrue(tooMany is IllegalStateException)

        TestPermissionProvider.permissions = listOf(Manifest.permission.RECORD_AUDIO)
        val unexplained = runCatching { runBlocking { request.requestDangerousPermissions() } }.exceptionOrNull()
        assertEquals("Explanation for permission 'android.permission.RECORD_AUDIO' is missing", unexplained?.message)
        assertTrue(destinations.isEmpty())
    }
}
