/*
 * Marks types that act as an OkHttp interceptor and also load from a Context.
 */
package app.network

import android.content.Context
import loader.AdapterLoader
import okhttp3.Interceptor

interface ContextInterceptor : Interceptor, AdapterLoader<Context>
