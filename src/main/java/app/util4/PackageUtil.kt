/*
 * Tests for an installed package by asking PackageManager for its info; any exception, such as
 * NameNotFoundException, yields false.
 */
package app.util4

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

object PackageUtil {

    @SuppressLint("NewApi")
    fun isPackageInstalled(context: Context, appId: String): Boolean = runCatching {
        context.packageManager.getPackageInfo(appId, PackageManager.GET_ACTIVITIES)
        true
    }.getOrDefault(false)

}
