package compliance.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One coroutine drains the queue, so writer and the non-thread-safe dateFormat are only used
 * sequentially.
 */
class FileLogger(
    private val logDir: File,
    dispatcher: CoroutineDispatcher,
) {
    private val dateFormat by lazy { SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.US) }
    private var writer: FileWriter? = null

    /**
     * UNLIMITED capacity means log never suspends and never drops a message for a full buffer.
     */
    private val logChannel =
        Channel<Pair<Long, String>>(
            capacity = Channel.UNLIMITED,
        )

    init {
        GlobalScope.launch(dispatcher) {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            logChannel.consumeAsFlow().collect { (time, msg) ->
                writeLog(time, msg)
            }
        }
    }

    /**
     * Queues a log message for writing to file
     */
    fun log(message: String) {
        logChannel.trySend(Pair(System.currentTimeMillis(), message))
    }

    private fun writeLog(time: Long, message: String) {
        val logFilePath = File(logDir, "compliance.0.log")

        // Rotates past 1 MiB (1,048,576 bytes). The writer is closed first so later writes open a
        // fresh compliance.0.log.
        if (logFilePath.exists() && logFilePath.length() > 1024 * 1024) {
            writer?.let { runCatching { it.close() } }
            writer = null

            // Descending order keeps each rename from overwriting an unmoved file: 4 is deleted,
            // then 3→4 through 0→1, keeping at most five files.
            for (i in 4 downTo 0) {
                val source = File(logDir, "compliance.$i.log")
                if (source.exists()) {
                    if (i == 4) {
                        source.delete()
                        continue
                    }

                    val target = File(logDir, "compliance.${i + 1}.log")
                    source.renameTo(target)
                }
            }
        }

        var logWriter = writer
        if (logWriter == null) {
            try {
                logWriter = FileWriter(logFilePath, true)
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            writer = logWriter
        }

        try {
            logWriter.append("[${dateFormat.format(time)}] $message").append('\n')
            logWriter.flush()
        } catch (e: IOException) {
            // Resetting writer makes the next message reopen the file.
            runCatching { logWriter.close() }
            writer = null
        }
    }
}
