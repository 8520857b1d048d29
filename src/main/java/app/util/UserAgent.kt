package app.util

import android.content.Context
import app.network.client.UserAgentProvider

/** The system's default User-Agent, as the RTB request headers send it. */
fun Context.getDefaultUserAgent(): String = UserAgentProvider.getUserAgent(this)
