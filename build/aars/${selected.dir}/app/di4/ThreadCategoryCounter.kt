package app.di4

import java.util.Locale

/**
 * Called once per thread in the snapshot. Each thread gets exactly one category: the first
 * matching branch wins, so branch order decides overlaps.
 */
internal class ThreadCategoryCounter(
    private val collector: ThreadStatisticsCollectorImpl,
    private val categories: LinkedHashMap<String, Int>
) : (Thread, Array<StackTraceElement?>) -> Unit {
    override fun invoke(t: Thread, stackTrace: Array<StackTraceElement?>) {
        // Locale.ROOT keeps lowercasing independent of the device language, so names compare the
        // same on every locale.
        val name = t.name.lowercase(Locale.ROOT)
        // Example of order: a name holding both "applovin" and "mb-" counts as "applovin", because
        // that branch comes before "mobvista".
        val category = when {
            name.startsWith("lottie-") -> "lottie"
            "firebase" in name -> "firebase"
            // This prefix test is broad; names starting with "cb" that also contain "firebase"
            // have already been counted as "firebase".
            name.startsWith("cb") -> "chartboost"
            name.startsWith("backgroundhandlerthread") -> "bidmachine"
            ("fyber" in name)
                    || ("iaconcurrencyutil" in name)
                    || ("eventcollectorhandlerthread" in name) -> "fyber"

            ("iron" in name)
                    || ("networkservice" in name)
                    || ("eventthread" in name)
                    || ("isadplayer" in name)
                    || (name == "publisher-callbacks")
                    || (name == "tt")
                    || (name == "javabridge")
                    || ("mediationbackground" in name)
                    || ("adapterbackground" in name) -> "ironsource"

            "adworker" in name -> "google"
            "applovin" in name -> "applovin"
            "bugsnag" in name -> "bugsnag"
            ("mbridge" in name)
                    || ("mb-" in name)
                    || ("mb_" in name)
                    || name.startsWith("rv-")
                    || name.startsWith("loader:")
                    || (name == "networkdispatcher")
                    || (name == "nwtthreadpool")
                    || (name == "socketthreadpool")
                    || (name == "report_timer")
                    || (name == "commonthreadpool") -> "mobvista"

            "fyber" in name -> "fyber"
            "billing" in name -> "billing"
            "exo" in name -> "exoplayer"
            "okhttp" in name -> "okhttp"
            name.startsWith("tim-") -> "inmobi"
            name.startsWith("imagereader-") -> "inmobi"
            (name == "lthread") -> "inmobi"
            (name == "configbootstraphandler") -> "inmobi"
            (name == "pinghandlerthread") -> "inmobi"
            (name == "threadpoolforeg") -> "inmobi"
            (name == "yc") -> "inmobi"
            // Prefix tests below run only after every SDK test above has failed.
            name.startsWith("binder") -> "binder"
            name.startsWith("pool-") -> {
                // Pool threads are told apart by a fresh look at their current stack
                val threadStackTrace = t.stackTrace
                when {
                    // Frames are searched in this order, so a stack holding both "amazon" and
                    // "smaato" frames counts as "pool-amazon".
                    collector.threadIdentifier.containsStackFrame(threadStackTrace, "amazon") -> "pool-amazon"
                    collector.threadIdentifier.containsStackFrame(
                        threadStackTrace,
                        "chartboost"
                    ) -> "pool-chartboost"

                    collector.threadIdentifier.containsStackFrame(threadStackTrace, "dorlebex") -> "pool-dorlebex"
                    collector.threadIdentifier.containsStackFrame(threadStackTrace, "smaato") -> "pool-smaato"
                    collector.threadIdentifier.containsStackFrame(
                        threadStackTrace,
                        "unity3d"
                    ) -> "pool-sellato"

                    else -> "pool"
                }
            }

            // Like pool threads, the live stack decides. An okhttp frame wins over an exoplayer
            // frame.
            name.startsWith("thread-") -> {
                val threadStackTrace = t.stackTrace
                when {
                    collector.threadIdentifier.containsStackFrame(threadStackTrace, "okhttp") -> "thread-okhttp"
                    collector.threadIdentifier.containsStackFrame(
                        threadStackTrace,
                        "exoplayer"
                    ) -> "thread-exoplayer"

                    collector.threadIdentifier.containsStackFrame(threadStackTrace, "dorlebex") -> "thread-dorlebex"
                    collector.threadIdentifier.containsStackFrame(
                        threadStackTrace,
                        "applovin"
                    ) -> "thread-applovin"

                    else -> "thread"
                }
            }

            // Any thread not matched above falls through to "other".
            name.startsWith("asynctask") -> "asynctask"
            name.startsWith("timer-") -> "timer"
            name.startsWith("gads-") -> "gads"
            else -> "other"
        }
        categories[category] = categories.getValue(category) + 1
    }
}
