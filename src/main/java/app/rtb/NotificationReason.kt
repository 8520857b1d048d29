package app.rtb

/** Why a bid's notification URLs are called (NotificationSender): it lost (MISS) or was loaded (LOAD). */
enum class NotificationReason { MISS, LOAD }
