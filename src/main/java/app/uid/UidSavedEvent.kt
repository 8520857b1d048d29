/*
 * A module-internal uid event of sub-category save, with the saved uid as auuid.
 */
package app.uid

import analytics.AdEvent2

internal class UidSavedEvent(uid: String) : AdEvent2(
    category = "uid",
    subCategory = "save",
    success = true,
    auuid = uid
)
