package com.ixtenix.engine.loadingscreen

import androidx.fragment.app.FragmentActivity
import app.ads.init.SplashPeldeRo

/**
 * The loading screen while the engine starts: shown over the activity, its progress and text set
 * by the engine, then the post-loading dialog and hiding.
 */
interface LoadingScreenBinding {
    fun isPostLoadingDialogClosed(): Boolean

    fun show(activity: FragmentActivity, lorneTia: SplashPeldeRo)

    fun hide()

    fun onConfigurationChanged()

    fun setProgress(progress: Float)

    fun setProgressText(value: String, textColor: Int, textOutline: Int)

    fun showPostLoadingDialog()
}
