/*
 * Runs one of eight actions chosen by an integer kind, casting target and payload to the types
 * that branch expects, so a mismatched pair throws ClassCastException when the runnable executes.
 * The branches forward a privacy-sheet request to an optional listener, link or retry a constraint
 * worker's future under a lock, install a web client, download a URL fully into memory and report
 * through a callback, and convert a paid ad value through one of two mappers before handing it to
 * a sink.
 */
package app.ads.runnables

import adevents.AdMobPaidAdapter
import adevents.AdMobValueMapper
import adrevenue.PaidAdLoader
import adrevenue.PaidValueMapper
import android.net.Uri
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.ads.AdValue
import com.google.common.util.concurrent.ListenableFuture
import com.smaato.sdk.video.vast.widget.element.VastElementView
import download.DownloadTask
import download.callback.DownloadCallback
import ads5.AdViewContainer
import java.io.ByteArrayOutputStream
import java.net.MalformedURLException
import java.net.URL
import privacy.PrivacySheetParams
import streams.StreamUtils
import web.WebClient
import web.WebViewHost
import worker.ConstraintFutures

/**
 * Kinds 0 to 6 have their own branches; any other value falls into the final paid-value branch.
 */
class AdCallbackRunnable(val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val osv4 = target as CachedResponseLogTask
                val payload4 = payload as PrivacySheetParams
                // Nothing happens when no listener is set.
                osv4.listener?.onOpenPrivacySheet(osv4, payload4)
            }
            1 -> {
                val cworker = target as ConstraintTrackingWorker
                @Suppress("UNCHECKED_CAST")
                val futv = payload as ListenableFuture<ListenableWorker.Result>
                // The check of d and the update of e run in one block synchronized on cworker.c,
                // so they cannot interleave with other code synchronized on that object.
                synchronized(cworker.c) {
                    when {
                        cworker.d -> {
                            // When d is set, e goes to ConstraintFutures.setRetry, and futv is not
                            // linked.
                            ConstraintFutures.setRetry(cworker.e)
                        }
                        else -> cworker.e.setFuture(futv)
                    }
                }
            }
            2 -> {
                val vhost = target as WebViewHost
                val webclient = payload as WebClient
                vhost.setWebViewClient(webclient)
            }
            3 -> {
                val dtask = target as DownloadTask
                val callback = payload as DownloadCallback
                // onStart always comes first, and exactly one of onError or onDownloaded follows
                // it, since every failure path reports and returns.
                callback.onStart()
                val url: URL
                // The string is parsed and rebuilt through Uri before it becomes a java.net.URL,
                // and a string URL rejects goes to onError.
                val url4 = Uri.parse(dtask.url).buildUpon().build()
                try {
                    url = URL(url4.toString())
                } catch (exc: MalformedURLException) {
                    exc.message
                    callback.onError(exc)
                    return
                }

                var data: ByteArray? = null
                try {
                    val connection = url.openConnection()
                    connection.connect()

                    val `is` = connection.getInputStream()
                    try {
                        // The buffer starts at 4096 bytes and grows as the copy needs, so the
                        // whole response is held in memory.
                        val bos = ByteArrayOutputStream(4096)
                        StreamUtils.copy(`is`, bos)
                        data = bos.toByteArray()
                    } finally {
                        // The stream is closed even when the copy throws, and a failure while
                        // closing also reaches the catch below.
                        `is`.close()
                    }
                } catch (exc: Exception) {
                    exc.message
                    callback.onError(exc)
                    return
                }

                if (data == null) {
                    callback.onError(Exception("Downloaded data is null"))
                } else {
                    callback.onDownloaded(data)
                }
            }
            4 -> {
                val version = target as VastElementView
                val omid = payload as String
                VastElementView.g(version, omid)
            }
            5 -> {
                val gcallback = target as AdMobPaidAdapter.Listener
                val mBreadcrumbs = payload as AdValue
                // The AdMob value is converted by AdMobValueMapper, while the final branch uses
                // PaidValueMapper on the same AdValue type.
                gcallback.sink.onPaid(AdMobValueMapper.map(mBreadcrumbs))
            }
            6 -> {
                // The string payload is wrapped in a one-element array for sendMessage.
                val breCon = arrayOf(payload as String)
                val adCont = target as AdViewContainer
                adCont.sendMessage(true, breCon)
            }
            else -> {
                val gcallback = target as PaidAdLoader.Listener
                val mBreadcrumbs = payload as AdValue
                gcallback.sink.onPaid(PaidValueMapper.map(mBreadcrumbs))
            }
        }
    }
}
