/*
 * Holds a publisher, a context and a url so that invoke can later run publisher.b(context, url).
 */
package ads.callbacks

import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class PublisherLoadTask(
    @JvmField val publisher: tv.superawesome.sdk.publisher.c_2,
    @JvmField val context: Context,
    @JvmField val url: String
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        publisher.b(context, url)
    }
}
