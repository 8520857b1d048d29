/*
 * Hands out one AsyncSharedPreferences per preferences name when a resource flag enables it, and
 * otherwise returns the given SharedPreferences unchanged. It also lets callers block until queued
 * writes finish.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.talkingtomtimerush.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking

object SharedPreferencesFactory {
    val instances = ConcurrentHashMap<String, AsyncSharedPreferences>()
    // One write at a time, in the order the edits were applied (AsyncSharedPreferences' single storage dispatcher).
    @OptIn(ExperimentalCoroutinesApi::class)
    val dispatcher:CoroutineDispatcher by lazy {Dispatchers.IO.limitedParallelism(1)}
    // Functions
    fun wrapIfEnabled(context:Context, name:String?, delegate:SharedPreferences):SharedPreferences {
        if (!(context.resources.getBoolean(R.bool.felis_anrs_enable_async_shared_preferences))) return delegate
        // A null name becomes the key "null". The first delegate given for a key is kept and later
        // ones are ignored.
        val key = name.toString()
        return instances.getOrPut(key) {AsyncSharedPreferences(key, delegate, dispatcher)}}
    fun awaitAllWrites() {
        // runBlocking holds the calling thread for up to the four-second write timeout.
        runBlocking {AsyncSharedPreferences.awaitAllWrites()}}}
