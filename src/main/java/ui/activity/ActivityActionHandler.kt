/*
 * Declares a Context loader that handles an activity action identified by request code, returning
 * a Boolean.
 */
package ui.activity

import android.app.Activity
import android.content.Context
import app.loading.Loader

interface ActivityActionHandler : Loader<Context> {
    fun handleActivityAction(requestCode: String, action: String?, activity: Activity): Boolean
}
