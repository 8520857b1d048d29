/*
 * Opens a package's store page in the Play Store app, carrying over the incoming URI's query
 * parameters except those equal to the package name.
 */
package app.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import ui.activity.ActivityActionHandler
import services.AnalyticsRegistry

class PlayStoreRedirect : ActivityActionHandler {
    override fun handleActivityAction(packageName: String, uri: String?, activity: Activity): Boolean {
        // For uri "x?a=1&b=com.foo" and package com.foo this yields "&a=1"; a null uri appends
        // nothing.
        val referrer = uri?.let { uriWithReferrer ->
            Uri.parse(uriWithReferrer).let { uri_ ->
                uri_.queryParameterNames.map { name -> name to (uri_.getQueryParameter(name) ?: "") }.filter { it.second != packageName }.joinToString("") { "&${it.first}=${it.second}" }
            }
        }

        var handled = false
        val marketIntent = Intent(Intent.ACTION_VIEW)
                .setPackage("com.android.vending")
                .setData(Uri.parse("https://play.google.com/d?id=$packageName${referrer ?: ""}"))
                .putExtra("overlay", true)
                .putExtra("callerId", AnalyticsRegistry.current().getAppId())
        // With no activity to resolve the intent, nothing starts and false is returned.
        if (marketIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(marketIntent, 0)
            handled = true
        }
        return handled
    }

    /**
     * Loading needs no setup.
     */
    override fun load(arg: Context) = Unit
}
