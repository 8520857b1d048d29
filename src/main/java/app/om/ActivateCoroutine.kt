/*
 * Suspending wrapper that passes the activity straight to the controller's activate.
 */
package app.om

import android.app.Activity

internal suspend fun OmController.activateCoroutine(activity: Activity) = activate(activity)
