package analytics.appsflyer

import android.content.Context
import android.content.pm.PackageManager

/** The app manifest's <meta-data> value under [key], or null when it is missing or of another type. */
internal inline fun <reified T> Context.getMetaData(key: String): T? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key) as? T
