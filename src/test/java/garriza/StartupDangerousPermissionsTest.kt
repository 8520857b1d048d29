/*
 * Runs the start-up dangerous-permission request against a plain FragmentActivity. The permissions
 * come from TestPermissionProvider's shared list, which the test reassigns before each call, so
 * every call sees the most recent assignment. A Navigation proxy records any destination the
 * request navigates to. The repository stores asked permissions with the Unconfined dispatcher,
 * which runs on the calling thread until the first suspension. The request's failures come out of
 * runBlocking as exceptions that the test inspects.
 */
package garriza

import android.Manifest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.AppComponent
import app.factory.Analytics
import com.ixtenix.felis.navigation.Navigation
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import modules.CoreModule
import navigation.Destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.common.base.core.analytics.event.LogEvent

/** The provider the start-up request finds through ServiceLoader (src/test/resources/META-INF/services). */
class TestPermissionProvider : ExternalPermissionProvider {
    /**
     * Returns the shared list for any activity.
     */
    override fun getGarriZa(activity: FragmentActivity): List<String> = permissions
    override fun load(arg: Unit) = Unit

    companion object {
        /**
         * Shared and mutable across every instance and test, so each test must set it before
         * calling the request.
         */
        var permissions = listOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
class StartupDangerousPermissionsTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
    private val activity = controller.get()
    private val destinations = mutableListOf<Destination>()
    /**
     * Only navigateToDestination is recorded; every member returns null.
     */
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Navigation::class.java)) { _, method, args ->
        when (method.name) {
            "navigateToDestination" -> destinations += args[0] as Destination
        }
        null
    } as Navigation
    private val repository = GarriZaRepository(Dispatchers.Unconfined, Provider { activity.getSharedPreferences("garriza", 0) })
    /**
     * Analytics is a no-op, so logged events are not checked.
     */
    private val request = GarriZaRequestImpl(
        activity, activity.lifecycleScope, navigation,
        object : Analytics { override fun logEvent(event: LogEvent) {} },
        repository, ContextHolder(activity),
    )

    @Before
    fun graph() {
        // The app's own provider (app/permissions/PermissionProvider) reads the activity's ads through the app graph.
        AppComponent.instance = AppComponent(CoreModule(), activity.application, activity.application)
    }

    @After
    fun noGraph() {
        AppComponent.instance = null
    }

    // A granted permission is remembered without asking, and is not asked for once taken back;
    // more than four, or one with no explanation, fail. (The China start path: ChinaStartPermissionsTest.)
    @Test
    fun grantedSkippedTooManyOrUnexplainedFail() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        TestPermissionProvider.permissions = listOf(Manifest.permission.CAMERA)
        runBlocking { request.requestDangerousPermissions() }
        assertEquals(setOf(Manifest.permission.CAMERA), runBlocking { LoadRequestedPermissions(repository).load() })
        // After the grant is taken back, the next call finds CAMERA already in the stored set; the
        // final destinations check shows this call did not navigate.
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        runBlocking { request.requestDangerousPermissions() }

        // Five names, "p.P1" to "p.P5", are one more than the four allowed, so the request throws
        // IllegalStateException.
        TestPermissionProvider.permissions = (1..5).map { "p.P$it" }
        // runCatching holds the exception thrown out of runBlocking, so the test can go on to the
        // next case.
        val tooMany = runCatching { runBlocking { request.requestDangerousPermissions() } }.exceptionOrNull()
        assertTrue(tooMany is IllegalStateException)

        TestPermissionProvider.permissions = listOf(Manifest.permission.RECORD_AUDIO)
        val unexplained = runCatching { runBlocking { request.requestDangerousPermissions() } }.exceptionOrNull()
        assertEquals("Explanation for permission 'android.permission.RECORD_AUDIO' is missing", unexplained?.message)
        // No call in this test reached navigation, including the ones that failed.
        assertTrue(destinations.isEmpty())
    }
}
