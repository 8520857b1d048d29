/*
 * Routes a captured pair of values into callbacks from several libraries: analytics delivery, VAST
 * element parsing, Firebase deferred handlers, an activity hook and a network response handler.
 * accept and invoke branch on kind, while the other overrides use first and second in one fixed
 * way. Casts are unchecked, so the kind and the captured values must match the interface being
 * called.
 */
package androidx.media3.exoplayer.analytics

import android.app.Activity

import androidx.media3.common.i0_2

import com.applovin.impl.d_2
import com.applovin.impl.l_2
import com.applovin.impl.o_2
import com.applovin.impl.sdk.j_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Icon
import com.smaato.sdk.video.vast.model.InLine
import com.smaato.sdk.video.vast.model.Linear
import com.smaato.sdk.video.vast.parser.IconParser
import com.smaato.sdk.video.vast.parser.InLineParser
import com.smaato.sdk.video.vast.parser.LinearParser
import com.smaato.sdk.video.vast.parser.ParseResult

import java.io.IOException

import mediautil.ListenerGroup

import network.ResponseCallback

import org.json.JSONException
import org.json.JSONObject

import remoteconfig.RemoteConfigListener
import remoteconfig.RemoteSettings

import textutil.TextFormat

/** Shared callback whose behaviour is selected by [kind]; [first] and [second] are the captured values. */
class ListenerRouter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    ListenerGroup.ListenerEvent<Any?>,
    d_2.b_2,
    ListenerSet.Event<Any?>,
    Deferred.DeferredHandler<Any?>,
    ResponseCallback,
    NonNullConsumer<Any?> {
    /**
     * Receives the debugger activity and passes it, with both captured values, to o_2.b; an
     * activity of any other class fails the cast.
     */
    override fun a(activity: Activity) {
        val debuggerActivity = activity as MaxDebuggerAdUnitDetailActivity
        o_2.b(first as l_2, second as j_2, debuggerActivity)
    }

    override fun accept(it: Any?) {
        // Kind 7 parses into an Icon builder, kind 8 into an InLine builder, and any other kind
        // into a Linear builder, each with the captured list.
        when (kind) {
            7 -> {
                it as ParseResult<*>
                IconParser.f(first as Icon.Builder, second as List<*>, it)
            }

            8 -> {
                it as ParseResult<*>
                InLineParser.h(first as InLine.Builder, second as List<*>, it)
            }

            else -> {
                it as ParseResult<*>
                LinearParser.b(first as Linear.Builder, second as List<*>, it)
            }
        }
    }

    /**
     * The same provider goes to both captured handlers, first then second, so one availability
     * notice reaches two consumers.
     */
    override fun handle(provider: Provider<Any?>) {
        (first as Deferred.DeferredHandler<Any?>).handle(provider)
        (second as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    override fun invoke(it: Any?) {
        // Kinds 0 and 1 use DefaultAnalyticsCollector helpers; kind 3 delivers cues as a CueGroup
        // and any other kind as a plain List of Cue.
        when (kind) {
            0 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.I(first as AnalyticsListener.EventTime, second as i0_2, listener)
            }

            1 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.Z(first as AnalyticsListener.EventTime, second as Exception, listener)
            }

            3 -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                it.onCues(first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime, second as CueGroup)
            }

            else -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                it.onCues(first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime, second as List<Cue>)
            }
        }
    }

    override fun onResponse(statusCode: Int, body: String?, flag: Boolean) {
        val callback = second as RemoteConfigListener
        // A status other than 200 does not stop processing; the body is still parsed below.
        if (statusCode != 200) {
            IOException(TextFormat.withPrefix(statusCode, "Response StatusCode: ")).message
        }
        body?.let {
            // A body that is not valid JSON leaves the listener's settings as they were, since the
            // exception is caught.
            try {
                val response = JSONObject(it)
                callback.settings = RemoteSettings.fromJson(response)
            }
            catch (exception: JSONException) {
                exception.message
            }
        }
        // Without a body the listener falls back to default settings.
        if (body == null) callback.settings = RemoteSettings()
    }
}
