package com.ixtenix.felis.loadingscreen

import android.content.Context
import app.loading.Loader

/**
 * A Loader over Context that also controls visibility and progress display.
 */
interface LoadingScreen : Loader<Context> {
    fun show()

    fun hide()

    fun setProgress(progress: Float)

    fun resetProgressText()

    fun onConfigurationChanged()
}
