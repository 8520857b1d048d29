package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.component.FelisComponent
import app.component.ServiceLocator
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import obbetor.ActivityResultRouter
import obbetor.startActivityForResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// This app asks a sibling app for its uid file through UidRequestActivity.
@RunWith(RobolectricTestRunner::class)
class UidRequestTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same router is handed to the activity through the graph and used by the test, so
     * pendingRequests shows whether the activity cleared the request.
     */
    private val router = ActivityResultRouter()
    private val siblingRequest = Intent("com.sibling.app.UID").setType("text/plain")

    // The graph hands the activity its router; no implementer of the hub is in the build yet.
    @Before
    fun hub() {
        ServiceLocator.instance = object : FelisComponent() {
            override val interstitialStore = Provider { router }
            override val context get() = TODO()
            override val session get() = TODO()
            override val remoteConfig get() = TODO()
            override val config get() = TODO()
            override val compliance get() = TODO()
            override val connectivityObserver get() = TODO()
            override val eventTracker get() = TODO()
            override val pushNotificationProvider get() = TODO()
            override val analyticsEvents get() = TODO()
            override val settings get() = TODO()
            override val environmentInfo get() = TODO()
            override val imageLoader get() = TODO()
            override val backgroundScope get() = TODO()
            override val applicationScope get() = TODO()
            override val ioScope get() = TODO()
            override val mainDispatcher get() = TODO()
            override val defaultDispatcher get() = TODO()
            override val networkDispatcher get() = TODO()
            override val sceneRouter get() = TODO()
            override val adCache get() = TODO()
            override val alertManager get() = TODO()
        }
    }

    // Starts the request as the uid providers do, then brings up the activity it started.
    private fun kotlinx.coroutines.CoroutineScope.request() =
        async { router.startActivityForResult(app, siblingRequest) }

    /**
     * Builds the activity from the intent the router started on the application context, so the
     * request must already have reached that start.
     */
    private fun startedRequestActivity() =
        Robolectric.buildActivity(UidRequestActivity::class.java, shadowOf(app).nextStartedActivity).create()

    @Test
    fun siblingAnswerCompletesTheRequest() = runBlocking {
        val result = request()
        // The async body runs on the runBlocking thread, and yield lets it run until it suspends
        // waiting for the result, so the start intent is recorded before it is read.
        yield()
        val activity = startedRequestActivity().get()

        // The activity relays the request with startActivityForResult, and the matching action
        // shows the caller's intent reached the sibling unchanged.
        val launched = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.sibling.app.UID", launched.intent.action)
        val answer = Intent("com.sibling.app.ACTION_RETURN_FILE", Uri.parse("content://com.sibling.app.o7uid.fileprovider/uid"))
        // Delivers the answer to the activity as if the sibling had returned it for that same
        // intent.
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, answer)

        // This resolves only after the activity has passed the result through the router.
        val received = result.await()
        assertEquals(Activity.RESULT_OK, received.resultCode)
        assertEquals(answer.data, received.data!!.data)
        assertTrue(activity.isFinishing)
        assertEquals(0, router.pendingRequests.size())
    }

    @Test
    fun siblingThatNeverAnswersIsCancelledAfterTimeout() = runBlocking {
        val result = request()
        yield()
        val activity = startedRequestActivity().get()

        // Moves only the main looper's clock by 2.5 seconds, and no answer is delivered, so the
        // request must end on its own within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))

        // With no answer the caller receives RESULT_CANCELED rather than hanging.
        assertEquals(Activity.RESULT_CANCELED, result.await().resultCode)
        assertTrue(activity.isFinishing)
        assertEquals(0, router.pendingRequests.size())
    }
}
