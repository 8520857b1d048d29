/*
 * Gathers unrelated helpers on a singleton that also serves as a Play services task continuation.
 * It covers display-density unit conversion, object identity text, filling an ad creative's HTML
 * template, and an expiry time built from a colon-separated time string. It also interleaves two
 * strings. The helpers share no state, so they can be called in any order.
 */
package app.util

import android.content.Context
import app.query.di.CoreComponentsKt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import tv.superawesome.lib.samodelspace.saad.SAAd

object ContinuationHelper : Continuation<Any, Any> {

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest integer, so 45px at
     * density 2.0 gives 23.
     */
    fun pxToDp(px: Float, context: Context): Int =
        (px / context.displayDensity() + 0.5f).toInt()

    private fun Context.displayDensity(): Float = resources.displayMetrics.density

    fun dpToPx(dp: Float, context: Context): Int =
        (dp * context.displayDensity() + 0.5f).toInt()

    /**
     * Writes SimpleName{hexIdentityHash with no closing brace, or null for a null tag. Classes
     * with an empty simple name, such as anonymous ones, use the part of the full name after the
     * last dot.
     */
    fun appendObjectIdentity(tag: Any?, sb: StringBuilder) {
        tag?.let { obj ->
            val simpleName = obj.javaClass.simpleName.takeIf { it.isNotEmpty() } ?: obj.javaClass.name.substringAfterLast('.')
            sb.append(simpleName).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
        } ?: sb.append("null")
    }

    fun resolveCreativeHtml(ad: SAAd): String {
        val cachedAd = ad.u
        val baseTemplate = cachedAd.r.l

        // With a click URL, [click] becomes that URL followed by &redir= and [click_enc] becomes
        // its UTF-8 URL-encoded form. Without one, both placeholders are removed.
        val configuredClickUrl = ad.u.k?.let { clickUrl ->
            baseTemplate
                .replace("[click]", clickUrl + "&redir=")
                .replace("[click_enc]", URLEncoder.encode(ad.u.k, "UTF-8"))
        } ?: baseTemplate
            .replace("[click]", "")
            .replace("[click_enc]", "")

        // Keyword and timestamp placeholders and target="_blank" are stripped, and curly opening
        // quotes become straight double quotes.
        return configuredClickUrl
            .replace("[keywords]", "")
            .replace("[timestamp]", "")
            .replace("target=\"_blank\"", "")
            .replace("“", "\"")
            .let { "_TAGDATA_".replace("_TAGDATA_", it) }
    }

    override fun then(task: Task<Any>): Any {
        // The task always resolves to -1.
        return -1
    }

    // The first entry counts as hours, the last entry as minutes.
    fun computeExpiryMillis(reference: Long, parsed: IntArray): Long {
        // For parsed [2, 30], 2 hours gives 7,200,000 ms and 30 minutes gives 1,800,000 ms, so
        // 9,000,000 ms is added to reference before the offset is subtracted. A one-element array
        // counts its value as both hours and minutes, and an empty array throws
        // NoSuchElementException.
        val afterFirst = TimeUnit.HOURS.toMinutes(parsed.first().toLong()) * TimeUnit.MINUTES.toSeconds(1) * TimeUnit.SECONDS.toMillis(1)
        val adjusted = TimeUnit.MINUTES.toSeconds(parsed.last().toLong()) * TimeUnit.SECONDS.toMillis(1) + afterFirst
        val offset = CoreComponentsKt.getInstalledAppsProvider().deviceInfo.timeOffsetMillis()
        return adjusted + reference - offset
    }

    /**
     * Splits on colons, so 10:45 gives [10, 45], and any non-numeric part throws
     * NumberFormatException.
     */
    fun parseIntList(s: String): IntArray =
        s.split(":").map { it.toInt() }.toIntArray()

    /**
     * s1 must be as long as s2 or exactly one longer. For example, abc and xy give axbyc, and any
     * other length difference throws IllegalArgumentException.
     */
    fun interleave(s1: String, s2: String): String {
        val diff = s1.length - s2.length
        require(diff in 0..1) { "Invalid input received" }

        val maxLength = s1.length + s2.length
        val builder = StringBuilder(maxLength)

        for (i in s1.indices) {
            builder.append(s1[i])
            if (s2.length > i) {
                builder.append(s2[i])
            }
        }
        return builder.toString()
    }
}
