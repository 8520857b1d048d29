/*
 * Declares a loading screen that is also a Loader of Context, which is attached to an activity
 * through view ids, shown or hidden, and fed progress and styled text.
 */
package com.ixtenix.felis.loadingscreen

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.loading.Loader

interface LoadingScreen : Loader<Context> {
    fun attach(activity: FragmentActivity, mainViewId: Int, placeholderId: Int)

    fun show()

    fun hide()

    fun setProgress(progress: Float)

    fun setProgressText(value: String, textColor: Int, textOutline: Int)

    fun resetProgressText()

    fun onConfigurationChanged()
}
