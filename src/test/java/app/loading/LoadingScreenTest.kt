package app.loading

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.engine.EngineMessenger
import com.ixtenix.felis.loadingscreen.LoadingScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
        val binding = LoadingScreenBindingImpl(engine, ApplicationProvider.getApplicationContext(), screen)

        binding.setProgress(0.5f)
        binding.setProgress(1f)
        binding.hide()

        assertEquals(listOf(0.45f, 0.9f), shown)
        assertEquals(true, hidden)
        assertEquals(false, binding.isPostLoadingDialogClosed())
        // Once hidden, the engine's further progress is refused.
        assertEquals(IllegalStateException::class.java, runCatching { binding.setProgress(0.7f) }.exceptionOrNull()?.javaClass)
    }
}
