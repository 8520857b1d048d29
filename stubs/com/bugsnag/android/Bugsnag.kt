// Stand-in for the Bugsnag Android SDK (crash and error reporting service), which needs an API key
// and Bugsnag's server. It keeps the client's metadata and breadcrumbs, runs the OnError callbacks
// and keeps each event that would be delivered in Client.deliveredEvents, where a test can read it.
package com.bugsnag.android

import android.content.Context

/**
 * Keeps one Client per process and sends the static metadata calls to it; getClient throws until
 * start has run. notify runs the configuration's OnError callbacks, then the one passed in, and
 * keeps each event that none rejected in deliveredEvents, unlike Bugsnag, which sends it to its
 * server.
 */
object Bugsnag {
    private var client: Client? = null

    @JvmStatic
    fun start(context: Context, config: Configuration): Client = synchronized(this) {
        client ?: Client(context, config).also { client = it }
    }

    @JvmStatic
    fun getClient(): Client = client ?: throw IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods")

    @JvmStatic
    fun addMetadata(section: String, key: String, value: Any?) = getClient().addMetadata(section, key, value)

    @JvmStatic
    fun clearMetadata(section: String, key: String) = getClient().clearMetadata(section, key)
}

class ErrorTypes(var anrs: Boolean = true, var ndkCrashes: Boolean = true, var unhandledExceptions: Boolean = true)

class Configuration {
    val enabledErrorTypes = ErrorTypes()
    var maxBreadcrumbs = 100
    internal val onErrorCallbacks = mutableListOf<OnErrorCallback>()

    fun addOnError(onError: OnErrorCallback) {
        onErrorCallbacks.add(onError)
    }

    companion object {
        @JvmStatic
        fun load(context: Context): Configuration = Configuration()
    }
}

fun interface OnErrorCallback {
    fun onError(event: Event): Boolean
}

enum class BreadcrumbType { ERROR, LOG, MANUAL, NAVIGATION, PROCESS, REQUEST, STATE, USER }

class Breadcrumb(val message: String, val type: BreadcrumbType, val metadata: Map<String, Any?>)

class LastRunInfo(val crashed: Boolean)

class Error(val errorClass: String, val errorMessage: String?)

class Thread(val name: String, val stacktrace: MutableList<StackTraceElement>)

class Event(val originalError: Throwable?, val metadata: MutableMap<String, MutableMap<String, Any?>>) {
    val errors: MutableList<Error> = generateSequence(originalError) { it.cause }
        .map { Error(it.javaClass.name, it.message) }.toMutableList()
    val threads: MutableList<Thread> = java.lang.Thread.getAllStackTraces()
        .map { (thread, frames) -> Thread(thread.name, frames.toMutableList()) }.toMutableList()

    fun addMetadata(section: String, key: String, value: Any?) {
        metadata.getOrPut(section) { mutableMapOf() }[key] = value
    }

    fun getMetadata(section: String, key: String): Any? = metadata[section]?.get(key)
}

class Client(val context: Context, private val config: Configuration) {
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val breadcrumbs = java.util.concurrent.ConcurrentLinkedDeque<Breadcrumb>()
    /** No run before this one is known. */
    val lastRunInfo: LastRunInfo? = null
    /** The events that passed every OnErrorCallback, in the order they were reported. */
    val deliveredEvents = mutableListOf<Event>()

    // Reporters add metadata from several threads, as the SDK allows.
    @Synchronized
    fun addMetadata(section: String, value: Map<String, Any?>) {
        metadata.getOrPut(section) { mutableMapOf() }.putAll(value)
    }

    @Synchronized
    fun addMetadata(section: String, key: String, value: Any?) {
        metadata.getOrPut(section) { mutableMapOf() }[key] = value
    }

    @Synchronized
    fun clearMetadata(section: String, key: String) {
        metadata[section]?.remove(key)
    }

    fun leaveBreadcrumb(message: String) = leaveBreadcrumb(message, emptyMap(), BreadcrumbType.MANUAL)

    fun leaveBreadcrumb(message: String, metadata: Map<String, Any?>, type: BreadcrumbType) {
        breadcrumbs.addLast(Breadcrumb(message, type, metadata))
        while (breadcrumbs.size > config.maxBreadcrumbs) breadcrumbs.removeFirst()
    }

    @Synchronized
    fun notify(exception: Throwable, onError: OnErrorCallback?) {
        val event = Event(exception, metadata.mapValues { it.value.toMutableMap() }.toMutableMap())
        if (config.onErrorCallbacks.all { it.onError(event) } && onError?.onError(event) != false) {
            deliveredEvents.add(event)
        }
    }
}
