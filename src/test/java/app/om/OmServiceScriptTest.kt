/*
 * Checks that the OM service script reaches both OmController.version, after
 * initControllerCoroutine, and the OMID context of a video session built with no verifications.
 * Instances is initialized with a main-thread scope first, and runBlocking waits for the
 * controller's init before the comparison.
 */
package app.om

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.talkingtomtimerush.R
import di.Instances
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import nt.OmSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A VAST session's context carries the OM service script that the renderers' graph reads. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OmServiceScriptTest {
    @Test
    fun videoSessionContextCarriesTheServiceScript() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Instances.initialize(context, CoroutineScope(Dispatchers.Main))
        val controller = OmController(OmSettings(enabled = true, partnerName = "Partner"))
        runBlocking { controller.initControllerCoroutine() }

        // The expected text is read straight from the raw resource, so both comparisons are
        // against the file's exact contents.
        val script = context.resources.openRawResource(R.raw.cylalix_v1).bufferedReader().readText()
        assertEquals(script, controller.version)
        ActivateOmidJob(context)()
        val session = initVideoAdSessionCoroutine(emptyList(), controller, linkedMapOf(), View(context))!!
        assertEquals(script, session.context.omidJsScriptContent)
    }
}
