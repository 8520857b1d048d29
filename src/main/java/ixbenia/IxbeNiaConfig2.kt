/*
 * Builds a notification log event with "ixbenia" as the default category and "open" as the default
 * action, passing every value in order to the aliased base LogEvent.
 */
package ixbenia

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * The time default is read each time an instance is constructed.
 */
class IxbeNiaConfig2(
    category: String = "ixbenia",
    action: String = "open",
    time: Long = System.currentTimeMillis(),
    scheduledAt: Long? = null,
    isOngoing: Boolean = false,
    expiresAt: Long? = null,
    titleText: String? = null,
    bodyText: String? = null,
    tickerText: String? = null,
    repeatIntervalMs: Long? = null,
    snoozeMs: Long? = null,
    imageUrl: String? = null,
    isSilent: Boolean = false,
) : BaseNotification(
    category,
    action,
    time,
    scheduledAt,
    isOngoing,
    expiresAt,
    titleText,
    bodyText,
    tickerText,
    repeatIntervalMs,
    snoozeMs,
    imageUrl,
    isSilent
)
