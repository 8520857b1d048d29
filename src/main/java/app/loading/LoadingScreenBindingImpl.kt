/*
 * Drives a LoadingScreen for the engine. show attaches it to the activity's views and keeps the
 * SplashPeldeRo. setProgress fills the first 90 percent of the bar. showPostLoadingDialog hooks
 * listeners onto the kept lorneTia that fill the rest and raise a flag. hide releases the screen,
 * so the throwing setters fail after it.
 */
package app.loading

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.init.SplashPeldeRo
import app.engine.EngineMessenger
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.loadingscreen.LoadingScreen
import com.ixtenix.talkingtomtimerush.R
import java.util.concurrent.atomic.AtomicBoolean

class LoadingScreenBindingImpl(
    private val engineMessenger: EngineMessenger,
    private val context: Context,
    private var loadingScreen: LoadingScreen?
) : LoadingScreenBinding {

    /**
     * Set to true only by the completion callback registered in showPostLoadingDialog; the
     * AtomicBoolean makes that write visible to later isPostLoadingDialogClosed calls.
     */
    private val postLoadingDialogShown = AtomicBoolean()
    private var lorneTia: SplashPeldeRo? = null

    override fun isPostLoadingDialogClosed(): Boolean {
        return postLoadingDialogShown.get()
    }

    override fun show(activity: FragmentActivity, lorneTia: SplashPeldeRo) {
        this.lorneTia = lorneTia

        loadingScreen?.attach(activity, R.id.felis_main_view, R.id.loadingScreenPlaceholder)
    }

    override fun hide() {
        FelisErrorReporting.reportBreadcrumb(TAG, "hide")
        // A second hide throws, because the screen is nulled on the next line; setProgress and
        // setProgressText also throw from then on.
        loadingScreen?.hide() ?: throw IllegalStateException("Loading screen implementation is missing")
        loadingScreen = null
    }

    override fun onConfigurationChanged() {
        loadingScreen?.onConfigurationChanged()
    }

    override fun setProgress(progress: Float) {
        // Engine progress 0..1 is scaled into the first 90 percent of the bar: 0.5 becomes 0.45
        // and 1.0 becomes 0.9.
        loadingScreen?.setProgress(progress * MAX_LEVEL_DOWNLOAD_PROGRESS)
            ?: throw IllegalStateException("Loading screen implementation is missing")

    }

    override fun setProgressText(value: String, textColor: Int, textOutline: Int) {
        FelisErrorReporting.reportBreadcrumb(TAG, "'$value', color:'$textColor', outline:'$textOutline'")
        loadingScreen?.setProgressText(value, textColor, textOutline) ?: throw IllegalStateException("Loading screen implementation is missing")
    }

    override fun showPostLoadingDialog() {
        // Does nothing unless show ran first; lorneTia is cleared afterwards, so listeners are
        // registered at most once per show.
        lorneTia?.apply {
            setProgressListener({ progress ->
                onPostLoadingDialogProgressUpdated(progress)
            }, {
                postLoadingDialogShown.set(true)
            })
        }
        lorneTia = null
    }

    // Maps the dialog progress onto the remaining part of the loading bar
    private fun onPostLoadingDialogProgressUpdated(progress: Float) {
        val base = MAX_LEVEL_DOWNLOAD_PROGRESS
        // Fills the last 10 percent: a dialog progress of 0.5 gives 0.9 + 0.1 * 0.5 = 0.95. Unlike
        // setProgress, this is silently skipped after hide.
        val sub = (1f - MAX_LEVEL_DOWNLOAD_PROGRESS) * progress
        loadingScreen?.setProgress(base + sub)
    }

    private companion object {
        const val TAG = "LoadingScreenBinding"
        const val MAX_LEVEL_DOWNLOAD_PROGRESS = 0.9f
    }
}
