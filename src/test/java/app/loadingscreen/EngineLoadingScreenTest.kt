/*
 * Starts the real MainActivity and finds its loading screen in the view tree by its shape. It then
 * drives the screen through the activity's loading-screen binding, as the engine would.
 */
package app.loadingscreen

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The start shows the bundled loading screen over the engine's view; the engine fills its bar
// and sets its text, then hides it.
@RunWith(RobolectricTestRunner::class)
class EngineLoadingScreenTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    private fun screen(main: MainActivity): LinearLayout? {
        // Searches depth-first from the decor view for a LinearLayout with exactly two children,
        // the first a ProgressBar. The first match wins, and null means no such view is attached.
        fun find(view: View): LinearLayout? = when {
            view is LinearLayout && view.childCount == 2 && view.getChildAt(0) is ProgressBar -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(main.window.decorView)
    }

    @Test
    fun engineFillsTheBarSetsTheTextAndHidesTheScreen() {
        val main = app.startMainActivity()
        // The screen appears after start-up work on the looper, so the test idles until it is
        // visible before using it.
        idleUntil { screen(main)?.visibility == View.VISIBLE }
        val shown = screen(main)!!

        val loading = main.getLoadingScreen()
        loading.setProgress(0.5f)
        loading.setProgressText("Loading the room", Color.WHITE, Color.BLACK)
        // The engine's 0.5 reaches the bar as 450 in the ProgressBar's own units. The outline
        // color is not checked.
        assertEquals(450, (shown.getChildAt(0) as ProgressBar).progress)
        val text = shown.getChildAt(1) as TextView
        assertEquals("Loading the room", text.text.toString())
        assertEquals(Color.WHITE, text.currentTextColor)

        loading.hide()
        // Hiding takes the screen out of the view hierarchy rather than only out of sight, so the
        // search no longer finds it.
        assertNull(screen(main))
    }
}
