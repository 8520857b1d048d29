package app.platform

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * Notification that passes all of its values on to [BaseNotification].
 */
class NotificationRecord(
    id: String,
    channelId: String,
    actionCode: Long,
    date: Long?,
    isDate: Boolean,
    receiverId: Long?,
    title: String?,
    message: String?,
    action: String?,
    icon: Long?,
    iconId: Long?,
    promoImageUrl: String?,
    nodeId: Boolean
) : BaseNotification(
    id,
    channelId,
    actionCode,
    date,
    isDate,
    receiverId,
    title,
    message,
    action,
    icon,
    iconId,
    promoImageUrl,
    nodeId
)
