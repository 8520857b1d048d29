package android.support.v4.media.session

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle

import androidx.media3.common.m_2

import adapter.api.PeldeRo
import adapter.api.LoadState

import callbacks.MediaCallback

import com.applovin.impl.v4_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.flv.FlvExtractor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.mbridge.msdk.foundation.tools.o0_2
import com.smaato.sdk.core.util.TextUtils
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.vast.parser.RegistryXmlParser
import com.smaato.sdk.video.vast.parser.TrackingParser

import core.PromoHost

import errors.AdError2

import holder.Holder

import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import reporting.Reporter

import ads.adapters2.StatusCallback

import app.icons.TaskCallback

/** Shared callback implementation; [variant] selects the behaviour of the multi-purpose methods. */
class g_2(@JvmField val variant: Int) :
    m_2,
    MediaCallback,
    Bundleable.Creator<Bundleable>,
    ExtractorsFactory,
    LibraryVersionComponent.VersionExtractor<Context>,
    Deferred.DeferredHandler<Any?>,
    Function<Any?, Any?>,
    PromoHost.Listener,
    PromoHost.Callback,
    Executable<Any?>,
    CheckedFunction<Any?, Any?> {

    /**
     * Arguments are ignored; the variant is always 15.
     */
    constructor(builder: Holder.Builder?, errorOccured: Exception?) : this(15)

    /**
     * Arguments are ignored; the variant is always 14.
     */
    constructor(builder: Holder.Builder?, errorOccured: Boolean) : this(14)

    /**
     * type and key are ignored; the variant is always 16.
     */
    constructor(builder: Holder.Builder?, type: Int, key: Int) : this(16)

    /**
     * A null argument passes this cast; only a non-Holder throws.
     */
    override fun onEvent(o: Any?, reporter: Reporter?) {
        o as Holder?
    }

    /**
     * Variants 5, 12 and 23 have their own parsers; every other variant goes to the tracking
     * parser.
     */
    override fun apply(o: Any?): Any? = when (variant) {
        5 -> com.applovin.impl.sdk.ad.b_2.D(o as v4_2?)
        12 -> TextUtils.b(o as UrlQuerySanitizer.ParameterValuePair?)
        23 -> RegistryXmlParser.b(o as String?)
        else -> TrackingParser.a(o as String?)
    }

    /**
     * Only FLV is offered by this factory.
     */
    override fun createExtractors(): Array<Extractor> = arrayOf(FlvExtractor())

    // The interface's default form: the headers don't change the offer.
    override fun createExtractors(uri: Uri, responseHeaders: MutableMap<String, MutableList<String>>): Array<Extractor> =
        createExtractors()

    // minSdkVersion is only available from API 24 on.
    override fun extract(input: Context): String {
        // A null applicationInfo also yields an empty string.
        val applicationInfo: ApplicationInfo? = input.applicationInfo
        return if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) applicationInfo.minSdkVersion.toString()
        else ""
    }

    override fun handle(provider: Provider<Any?>) {}

    override fun invoke(o: Any?) {
        // Every variant only requires a non-null holder.
        o as Holder
    }

    override fun execute(o: Any?) {
        val callback = o as AdProcessCallback
        // Only variant 18 reports a successful load; all others report that processing finished.
        when (variant) {
            18 -> callback.processLoadSuccess()
            else -> callback.processFinished()
        }
    }

    // The keys are the library's own (private), so both cases read through its creators.
    @Suppress("DEPRECATION")
    override fun fromBundle(bundle: Bundle): Bundleable = when (variant) {
        // A missing speed or pitch falls back to 1.
        6 -> PlaybackParameters.CREATOR.fromBundle(bundle)

        // A missing ad bundle yields AdPlaybackState.NONE; a missing duration falls back to
        // -9223372036854775807, not 0.
        else -> Timeline.Period.CREATOR.fromBundle(bundle)
    }

    companion object {
        /** Tells the status callback the SDK's start is delayed ([timeout] null: no limit); R8's outline of statusCallback(LoadState.Delayed()). */
        @JvmStatic
        fun n(timeout: kotlin.time.Duration?, mask: Int, marker: Any?, callback: StatusCallback?) {
            callback?.invoke(LoadState.Delayed(timeout))
        }

        @JvmStatic
        fun a(runnable: TaskCallback) {
            // Any Throwable from perform, Errors included, is passed to onError and never
            // reaches the caller.
            try {
                runnable.perform()
            } catch (t: Throwable) {
                // Failures of the error handler itself are ignored.
                try {
                    runnable.onError(t)
                } catch (ignored: Throwable) {
                }
            }
        }

        @JvmStatic
        fun computeIndex(currentAdPosition: Int, videoDuration: Int, maxAdDuration: Int, index: Int): Int {
            // Integer division drops the remainder, e.g. 25, 10, 3, 1 gives 1 + 2 * 3 = 7;
            // videoDuration must not be 0 or this throws ArithmeticException.
            return index + (currentAdPosition / videoDuration) * maxAdDuration
        }

        @JvmStatic
        fun formatIntAndStrings(value: Int, prefix: String, middle: String?, suffix: String?) = StringBuilder(prefix).append(value).append(middle).append(suffix).toString()

        /**
         * Returns a String, but the passed builder also keeps the appended text.
         */
        @JvmStatic
        fun appendLongAndString(builder: StringBuilder, value1: Long, value2: String?) = builder.append(value1).append(value2).toString()

        @JvmStatic
        fun appendThreeStrings(builder: StringBuilder, str1: String?, str2: String?, str3: String?) = builder.append(str1).append(str2).append(str3).toString()

        @JvmStatic
        fun buildIntString(combined: Int, prefix: String, suffix: String?) = StringBuilder(prefix).append(combined).append(suffix)

        @JvmStatic
        fun checkIteratorAndCreateList(iterator: Iterator<*>, expression: String?): ArrayList<Any?> {
            return ArrayList()
        }

        // Called as i: (dispatcher, "dispatcher") from Kotlin, with the default arguments spelt
        // out (null, 1, null) from Java.
        @JvmStatic
        fun i(
            context: kotlinx.coroutines.CoroutineDispatcher,
            tag: String?,
            parentJob: Job? = null,
            mask: Int = 1,
            marker: Any? = null,
        ): CoroutineScope {
            // The given context is combined with a supervisor job under parentJob.
            return CoroutineScope(context.plus(SupervisorJob(parentJob)))
        }

        @JvmStatic
        fun j(errno: Int, message: String?, callbacks: PeldeRo) {
            // errno and message are wrapped in an AdError2 and passed to the single onError
            // callback.
            callbacks.onError(AdError2(errno, message))
        }

        @JvmStatic
        fun logInfo(prefix: String, message: String?, tag: String?) {
            // The tag goes first and the logged text is prefix followed by message.
            o0_2.a(tag, StringBuilder(prefix).append(message).toString())
        }

        @JvmStatic
        fun appendFields(sb: StringBuilder, prefix: String?, num: String?, count: Int, separator: String?) {
            // Fields are appended in order to the caller's builder; nothing is returned.
            sb.append(prefix)
                .append(num)
                .append(count)
                .append(separator)
        }

        @JvmStatic
        fun appendStrings(sb: StringBuilder, prefix: String?, separator: String?, suffix: String?) {
            sb.append(prefix)
                .append(separator)
                .append(suffix)
        }

        @JvmStatic
        fun n(
            playbackDuration: kotlin.time.Duration?,
            flags: Int,
            marker: DefaultConstructorMarker?,
            st: StatusCallback,
        ) {
            // LoadState.Delayed's default-argument form: bit 0 of flags takes the default timeout (none).
            st.invoke(LoadState.Delayed(if ((flags and 1) != 0) null else playbackDuration))
        }
    }
}
