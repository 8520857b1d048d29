/*
 * Checks LoadingScreenBindingImpl against a fake loading screen that records each progress value
 * and whether it was hidden. The engine's progress takes the first nine tenths of the bar, and the
 * post-loading dialog's progress fills the last tenth. JUnit makes a new instance for each test,
 * so shown and hidden start empty every time.
 */
package app.loading

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.ads.init.SplashPeldeRo
import app.engine.EngineMessenger
import com.ixtenix.felis.loadingscreen.LoadingScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {
    private val shown = mutableListOf<Float>()
    private var hidden = false

    private val screen = object : LoadingScreen {
        override fun load(arg: Context) = Unit
        override fun attach(activity: FragmentActivity, mainViewId: Int, placeholderId: Int) = Unit
        override fun show() = Unit
        override fun hide() { hidden = true }
        override fun setProgress(progress: Float) { shown += progress }
        override fun setProgressText(value: String, textColor: Int, textOutline: Int) = Unit
        override fun resetProgressText() = Unit
        override fun onConfigurationChanged() = Unit
    }

    private val engine = object : EngineMessenger {
        override fun sendMessage(objectName: String, methodName: String, data: String) = Unit
        override fun markPageReady() = Unit
        override fun markEngineReady() = Unit
    }

    @Test
    fun engineProgressFillsNineTenthsOfTheBarAndHideEndsTheScreen() {
        // Trace: the engine's 0.5 becomes 0.5 × 0.9 = 0.45, and 1 becomes 0.9, which leaves the
        // range from 0.9 to 1 for the dialog.
        val binding = LoadingScreenBindingImpl(engine, ApplicationProvider.getApplicationContext(), screen)

        binding.setProgress(0.5f)
        binding.setProgress(1f)
        binding.hide()

        assertEquals(listOf(0.45f, 0.9f), shown)
        assertEquals(true, hidden)
        // The dialog was never shown, so it doesn't count as closed after hide.
        assertEquals(false, binding.isPostLoadingDialogClosed())
        // Once hidden, the engine's further progress is refused.
        assertEquals(IllegalStateException::class.java, runCatching { binding.setProgress(0.7f) }.exceptionOrNull()?.javaClass)
    }

    @Test
    fun postLoadingDialogFillsTheLastTenthAndIsThenClosed() {
        val binding = LoadingScreenBindingImpl(engine, ApplicationProvider.getApplicationContext(), screen)
        // Calls back synchronously, so the dialog's progress and completion land before
        // showPostLoadingDialog returns and no looper idling is needed.
        val splash = object : SplashPeldeRo {
            override fun setProgressListener(listener: (Float) -> Unit, onComplete: () -> Unit) {
                listener(0.5f)
                onComplete()
            }
            override fun setOnReady(onReady: () -> Unit) = Unit
        }

        binding.show(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), splash)
        binding.showPostLoadingDialog()

        // 0.9 + 0.5 × 0.1 = 0.95. Show itself sends no progress to the screen, so this is the only
        // value recorded.
        assertEquals(listOf(0.95f), shown)
        assertEquals(true, binding.isPostLoadingDialogClosed())
    }
}
