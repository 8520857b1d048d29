/*
 * A uid event of sub-category generate that carries the new uid as auuid.
 */
package app.uid

import analytics.AdEvent2

class UidGeneratedEvent(uid: String) : AdEvent2(
    category = "uid",
    subCategory = "generate",
    success = true,
    auuid = uid
)
