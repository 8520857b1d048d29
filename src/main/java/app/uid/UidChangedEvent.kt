/*
 * A uid event of sub-category change, with the new uid as auuid and the old uid in rule.
 */
package app.uid

import analytics.AdEvent2

class UidChangedEvent(generatedUid: String, oldUid: String) : AdEvent2(
    category = "uid",
    subCategory = "change",
    success = true,
    auuid = generatedUid,
    rule = oldUid
)
