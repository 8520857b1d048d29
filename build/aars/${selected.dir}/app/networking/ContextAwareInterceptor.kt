package app.networking

import android.content.Context
import app.loading.Loader
import okhttp3.Interceptor

/**
 * An [Interceptor] that is also a [Loader] of [Context].
 */
interface ContextAwareInterceptor : Interceptor, Loader<Context>
