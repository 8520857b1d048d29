package app.obstruction

import android.os.Build

/**
 * True on API 28 (Android P) or later, where display cutout APIs exist.
 */
fun isApi28OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
