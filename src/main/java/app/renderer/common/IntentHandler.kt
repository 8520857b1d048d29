/*
 * Opens ad URLs either in another app through an ACTION_VIEW intent or in the in-app
 * MraidInternalBrowser activity. Every launchActionViewIntent overload ends in startIntent. The
 * Activity overload first checks the renderer settings for the internal browser, and the Ad
 * overload also fires wrapper tracking requests. startIntent picks the start call by context type.
 * On failure it falls back to the internal browser or retries with a browser fallback URL carried
 * by the intent.
 */
package app.renderer.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.network.client.HttpClientHolder
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.impl.data.zzc
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.ixtenix.inventory.renderer2.common.RendererSettings
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import org.slf4j.Logger
import unnamed.LoggerProvider

internal object IntentHandler {

    private val logger: Logger
        get() = LoggerProvider.getLoggerInstance()

    fun launchActionViewIntent(context: Context, uri: Uri?, referrer: String? = null) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startIntent(context, intent, referrer)
    }

    fun launchActionViewIntent(
        activity: Activity,
        uri: Uri?,
        referrer: String? = null,
        rendererSettings: RendererSettings? = null,
    ) {
        // The internal browser is used only when the setting is true and a URI exists. Otherwise
        // the intent starts from the application context, which startIntent treats as a
        // non-Activity and so gives the new-task flag.
        if (rendererSettings?.useInternalBrowser == true && uri != null) openInBrowser(activity, uri)
        else {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startIntent(activity.applicationContext, intent, referrer)
        }
    }

    fun launchActionViewIntent(context: Context, uri: String, referrer: String? = null) {
        val parsedUri = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW, parsedUri)
        startIntent(context, intent, referrer)
    }

    fun launchActionViewIntent(
        activity: Activity,
        ad: Ad?,
        wrapperTrackingUrls: List<String>? = null,
        referrer: String? = null,
        rendererSettings: RendererSettings? = null,
        scope: CoroutineScope,
    ) {
        // Each tracking URL gets its own IO coroutine in the caller's scope and is not awaited, so
        // the click-through opens at once; failed requests are only logged.
        wrapperTrackingUrls?.forEach { trackingUrl ->
            scope.launch(Dispatchers.IO) {
                runCatching {
                    val request = Request.Builder().apply { url(trackingUrl) }.build()
                    HttpClientHolder.getClient().newCall(request).execute()
                }.onFailure { th ->
                    logger.error(th.toString())
                }
            }
        }

        val uri = Uri.parse((ad as? zzc)?.clickThruUrl ?: "")

        launchActionViewIntent(activity, uri, referrer, rendererSettings)
    }

    fun startIntent(
        context: Context,
        intent: Intent,
        referrer: String? = null,
        requestCode: Int? = null,
    ): Unit? {
        // Returns Unit only when the first start succeeds; any failure, even one followed by a
        // fallback retry, yields null.
        return runCatching {
            logger.info("Opening Intent: {}\nURI: {}\nAction: {}", intent, intent.toUri(0), intent.action)

            if (context is Activity) {
                requestCode?.let {
                    context.startActivityForResult(intent, it)
                } ?: context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }.onFailure { exception ->
            if (exception is ActivityNotFoundException &&
                !intent.hasExtra("S.browser_fallback_url") &&
                intent.dataString?.contains("S.browser_fallback_url") != true
            ) intent.data?.let {
                // Runs only on ActivityNotFoundException when neither the extra nor the data
                // string holds a fallback URL. The internal browser's explicit intent has no data,
                // so its own failure doesn't come back here.
                openInBrowser(context, it)
            }

            // Retry with the browser fallback URL carried by the intent, if any
            if (intent.hasExtra("S.browser_fallback_url")) {
                val url = intent.getStringExtra("S.browser_fallback_url")
                val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startIntent(context, fallbackIntent, referrer, requestCode)
                return null
            } else if (intent.dataString?.contains("S.browser_fallback_url") == true) {
                // Splits an intent URI into its ';' segments and tries only the first fallback
                // segment. For example, S.browser_fallback_url=a%3Db splits at the first '=' and
                // decodes to a=b.
                intent.dataString?.split(";")?.forEach {
                    if (it.startsWith("S.browser_fallback_url")) {
                        val url = URLDecoder.decode(it.split("=", limit = 2)[1], "UTF-8")
                        val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startIntent(context, fallbackIntent, referrer, requestCode)
                        return null
                    }
                }
            }
        }.getOrNull()
    }

    fun openInBrowser(context: Context, uri: Uri) {
        logger.info("Open internal browser for vpaid ad")
        val intent = Intent(context, MraidInternalBrowser::class.java)
        val bundle = Bundle()
        bundle.putString("OPEN_URL_KEY", uri.toString())
        intent.putExtras(bundle)
        startIntent(context, intent, "")
    }
}
