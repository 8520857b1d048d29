package app.network.client

import kotlin.time.Duration
import kotlin.time.toJavaDuration
import okhttp3.OkHttpClient

/**
 * A plain client whose connect, read and write steps each give up after [timeout].
 */
internal fun createHttpClient(timeout: Duration): OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(timeout.toJavaDuration())
        .readTimeout(timeout.toJavaDuration())
        .writeTimeout(timeout.toJavaDuration())
        .build()
