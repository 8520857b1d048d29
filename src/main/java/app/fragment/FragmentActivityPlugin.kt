package app.fragment

import androidx.fragment.app.FragmentActivity
import app.loading.Loader

/**
 * A Loader over FragmentActivity, plus dismiss, created, pause, resume and state hooks.
 */
interface FragmentActivityPlugin : Loader<FragmentActivity> {

    fun dismiss()

    fun onActivityCreated()

    fun onActivityResume(): Boolean

    fun onPause()

    fun onResume()

    fun getState(): Any?
}
