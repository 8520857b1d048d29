package ads.config

import ads.model.AdType
import ads.markers.LoggerProvider
import java.lang.reflect.Method
import java.util.Objects

/**
 * Uses reflection to call external event sending API.
 */
object ReflectionEventBridge {
    /**
     * Resolved on first use. If the class or method is missing, the initializer throws, stays
     * uninitialized and is tried again on the next access.
     */
    private val SEND_EVENT_METHOD: Method by lazy {
        val aClass = Class.forName("com.ixtenix.inventory.o7.base.event.O7Events")
        aClass.getMethod(
            "sendEvent",
            String::class.java,
            String::class.java,
            MutableMap::class.java
        )
    }

    private val FALLBACK_SEND_METHOD: Method by lazy {
        val aClass = Class.forName("com.ixtenix.inventory.o7.base.event.O7Events")
        aClass.getMethod(
            "sendEvent",
            String::class.java,
            String::class.java,
            MutableMap::class.java,
            Boolean::class.javaPrimitiveType
        )
    }

    /**
     * Bugsnag's static notify(Throwable), the non-fatal crash report of a failed ad selection
     * (selection.reportNonFatalCrashCoroutine). Looked up on each access until it is found.
     */
    val fallbackSendMethod: Lazy<Method> = lazy {
        Class.forName("com.bugsnag.android.Bugsnag").getMethod("notify", Throwable::class.java)
    }

    /**
     * Sends an event through the external event system via reflection.
     *
     * @param key The event name prefix
     * @param metadata The event data
     * @param type The ad type whose capitalized name is appended to the key
     */
    @JvmStatic
    fun sendEvent(key: String, metadata: Any, type: AdType) {
        try {
            // The method is static, so the receiver is null. The event name is key plus the event
            // name with its first letter uppercased; for example "ad" with "splash" gives
            // "adSplash".
            SEND_EVENT_METHOD.invoke(
                null, "O7", key + type.value.replaceFirstChar { it.uppercaseChar() }, metadata
            )
        } catch (e: Throwable) {
            // Lookup and invocation failures are all caught here, so sending never throws to the
            // caller.
            when (e) {
                is ClassNotFoundException, is NoSuchMethodException -> {
                    Objects.requireNonNull(LoggerProvider.logger())
                }

                else -> {
                    Objects.requireNonNull(LoggerProvider.logger())
                }
            }
        }
    }
}
