package app.services2

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The launcher's intent handlers: ServiceRegistry finds them through ServiceLoader, in the
// lambda groups its lazies run, once, and loads each with the application context.
@RunWith(RobolectricTestRunner::class)
class ServiceRegistryTest {
    /** The one intent handler registered (src/test/resources/META-INF/services). */
    class RecordingIntentHandler : IntentHandler {
        val loadedWith = mutableListOf<Context>()

        override fun load(context: Context) { loadedWith += context }
        override fun handleIntent(intent: Intent) {}
        override fun handleNewIntent(intent: Intent) {}
        override fun getChannelName(): String? = null
    }

    @Test
    fun theRegisteredHandlerIsFoundOnceAndNoLifecycleHandlerIsNone() {
        val app = ApplicationProvider.getApplicationContext<Context>()

        val handler = ServiceRegistry.getSecondaryService(app) as RecordingIntentHandler

        assertSame(handler, ServiceRegistry.getSecondaryService(app))
        assertEquals(listOf(app.applicationContext), handler.loadedWith)
        // No LifecycleHandler is registered: the primary service is absent, not an error.
        assertNull(ServiceRegistry.getPrimaryService(app))
    }
}
