package events

import analytics.AdEvent2

object AnalyticsEvent {
    /**
     * A blank legacy uid found in preferences and removed; the uid is sent as auuid.
     */
    class LegacyUidMigrated(reason: String, uid: String) : AdEvent2(
        category = "uid",
        subCategory = "legacy-migrated",
        success = true,
        error = reason,
        auuid = uid
    )
}
