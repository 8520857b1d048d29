/*
 * Declares a Context adapter loader that can also show a permission dialog with an optional
 * callback.
 */
package app.permissions.api

import android.app.Activity
import android.content.Context
import components.AdapterLoader

interface PermissionDialogLauncher : AdapterLoader<Context> {

    fun showDialog(activity: Activity, callback: PermissionDialogCallback?)
}
