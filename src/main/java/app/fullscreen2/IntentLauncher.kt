/*
 * Opens URIs from the renderer in another app, a store app or the internal browser, recovering
 * when nothing handles them. launchUri and launchWithFallback hand work to each other to turn
 * unresolvable links into store web pages, fallback URLs or a market details link. Most starts end
 * in startIntent, whose failure path may open the internal browser or a browser fallback URL, then
 * tries IntentUriHandler when no fallback was started. openInBrowser also goes through
 * startIntent.
 */
package app.fullscreen2

import analytics.AnalyticsRegistry
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import intenthandler.IntentUriHandler
import java.net.URLDecoder
import store.StoreType

object IntentLauncher {

    fun canResolve(context: Context, intent: Intent): Boolean {
        // Any exception from the package manager counts as unresolvable instead of propagating.
        return kotlin.runCatching {
            context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
        }.getOrDefault(false)
    }

    fun launchActionViewIntent(context: Context, uri: Uri?, source: String? = null) {
        startIntent(context, Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * Ad-click entry point: tracks matching package ids, prefers the store overlay when settings
     * enable it, then the internal browser, then a plain view intent.
     */
    fun launchActionViewIntent(
        activity: Activity,
        uri: Uri?,
        source: String?,
        settings: RendererSettings? = null,
    ) {
        val scheme = uri?.scheme
        val knownScheme = StoreType.fromScheme(scheme)

        val packageName = uri.toString().split("?id=").lastOrNull()

        if (knownScheme != null && packageName != null && packageName.startsWith(
                "com.example."
            )
        ) {
            AnalyticsRegistry.getInstance().track(packageName)
        }

        // Used only for GOOGLE_PLAY scheme links when enabled; it returns afterwards even if no
        // activity resolves, so no other path is tried.
        if (settings?.playStoreOverlayEnabled == true &&
            knownScheme == StoreType.GOOGLE_PLAY &&
            packageName != null
        ) {
            val playStoreUri = "https://play.google.com/d?id=$packageName"
            val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                setPackage("com.android.vending")
                data = Uri.parse(playStoreUri)
                putExtra("overlay", true)
                putExtra("callerId", activity.packageName)
            }

            if (playStoreIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(playStoreIntent, 0)
            }
            return
        }

        // The internal browser needs a non-null URI; otherwise the view intent starts from the
        // application context, where startIntent adds NEW_TASK.
        if (settings?.internalBrowserEnabled == true && uri != null) {
            openInBrowser(activity, uri)
        } else {
            startIntent(activity.applicationContext, Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Store links that no app resolves are rewritten to the store's web page; other unresolvable
     * URIs are dropped without any action.
     */
    fun launchUri(context: Context, uri: Uri?) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val scheme = intent.scheme
        var storeType = StoreType.fromScheme(scheme)
        // When the scheme is not a store scheme, the first store whose urlPattern appears in the
        // URI text is used.
        if (storeType == null) {
            storeType =
                StoreType.entries.firstOrNull { intent.data.toString().contains(it.urlPattern) }
        }

        if (canResolve(context, intent)) {
            launchWithFallback(context, intent)
        } else if (storeType != null) {
            // No app can handle the store link, so open the store's web page instead
            val url = storeType.webUrlFormat.format(intent.data!!.query)

            launchWithFallback(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        }
    }

    /**
     * Starts with a request code only when the context is an Activity and one is given; recursive
     * fallback starts carry the same request code.
     */
    private fun startIntent(context: Context, intent: Intent, requestCode: Int? = null): Unit? {
        val result = kotlin.runCatching {
            intent.toString()
            intent.toUri(0)
            intent.action

            context.let {
                if (it is Activity) {
                    if (requestCode != null) {
                        it.startActivityForResult(intent, requestCode)
                    } else {
                        it.startActivity(intent)
                    }
                } else {
                    // Non-activity contexts need NEW_TASK to start an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }
        }.onFailure {
            // Opens the internal browser only when no fallback URL is given for the steps below.
            if (it is ActivityNotFoundException && intent.data != null &&
                !intent.hasExtra("S.browser_fallback_url") &&
                intent.dataString?.contains("S.browser_fallback_url") != true
            ) {
                openInBrowser(context, intent.data!!)
            }

            // Retry with the fallback URL given as extra or inside the intent URI
            if (intent.hasExtra("S.browser_fallback_url")) {
                val fallbackIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(intent.getStringExtra("S.browser_fallback_url"))
                )

                startIntent(context, fallbackIntent, requestCode)

                return null
            } else {

                if (intent.dataString?.contains("S.browser_fallback_url") == true) {
                    // Scans the ;-separated parts of an intent URI; a part
                    // S.browser_fallback_url=a%2Fb yields a/b after URL-decoding the text after
                    // the first =.
                    for (property in intent.dataString?.split(";") ?: listOf()) {
                        if (property.startsWith("S.browser_fallback_url")) {
                            val fallbackIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(URLDecoder.decode(property.split("=", limit = 2)[1], "UTF-8"))
                            )

                            startIntent(context, fallbackIntent, requestCode)

                            return null
                        }
                    }
                }
            }

            // Last resort when no fallback URL was started, also reached after the internal
            // browser was opened; its own failure is swallowed.
            kotlin.runCatching {
                IntentUriHandler().handle(context, intent.toUri(0).toString(), null)
            }.onFailure {
                return null
            }
        }


        // Unit on success, null when the start threw, whatever recovery ran.
        return result.getOrNull()
    }

    /**
     * Resolvable intents start directly; otherwise a browser_fallback_url extra (no S. prefix
     * here) is used, or, for non-store schemes, the market details page for the intent's package.
     */
    private fun launchWithFallback(context: Context, intent: Intent) {
        if (canResolve(context, intent)) {
            intent.toString()

            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startIntent(context, intent)
        } else {
            val fallbackUrl: String? = intent.getStringExtra("browser_fallback_url")

            if (fallbackUrl != null && fallbackUrl.isNotEmpty()) {
                val fallbackUri = Uri.parse(fallbackUrl)
                val fallbackScheme = fallbackUri.scheme
                // Non-web fallback URIs go back through launchUri for store rewriting; http and
                // https, in any letter case, open in the internal browser.
                if (!"http".equals(fallbackScheme, true) && !"https".equals(
                        fallbackScheme,
                        true
                    )
                ) {
                    launchUri(context, fallbackUri)
                } else {
                    openInBrowser(context, fallbackUri)
                }
            } else {
                val scheme1 = intent.scheme
                if (StoreType.fromScheme(scheme1) == null) {
                    launchUri(context, Uri.parse("market://details?id=" + intent.getPackage()));
                }
            }
        }
    }

    private fun openInBrowser(context: Context, uri: Uri) {
        val internalBrowserIntent = Intent(context, MraidInternalBrowser::class.java)
        val bundle = Bundle()
        // The internal browser activity reads the target from OPEN_URL_KEY.
        bundle.putString("OPEN_URL_KEY", uri.toString())
        internalBrowserIntent.putExtras(bundle)
        startIntent(context, internalBrowserIntent)
    }

}
