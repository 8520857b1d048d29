package lornetia

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// When the engine has loaded, its post-loading dialog runs the start flow's finish, which
// first waits for the splash ad: with none loaded (no ad unit has an inventory) it reports the
// step done at once, and the loading bar is filled before the dialog closes.
@RunWith(RobolectricTestRunner::class)
class SplashAdStartFinishTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    private fun View.progressBar(): ProgressBar? = when (this) {
        is ProgressBar -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).progressBar() }
        else -> null
    }

    @Test
    fun theSplashStepFillsTheLoadingBarBeforeThePostLoadingDialogCloses() {
        val main = app.startMainActivity()
        main.readyToReceiveMessages()
        val loadingScreen = main.getLoadingScreen()
        loadingScreen.setProgress(0.5f)
        val bar = main.window.decorView.progressBar()!!
        idleUntil { bar.progress > 0 }
        val loaded = bar.progress

        loadingScreen.showPostLoadingDialog()
        idleUntil { loadingScreen.isPostLoadingDialogClosed() }
        idleUntil { bar.progress > loaded }
        assertEquals(bar.max, bar.progress)
    }
}
