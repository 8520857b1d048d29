package com.ixtenix.felis.ixbenia.data

/**
 * One tile of the game wall: an app, a cross-promotion offer or a mini game. The layout builder
 * places it in a unit of a row; an entry with no name is an empty filler slot.
 */
open class GWBaseData {
    enum class ItemType { APP, CP, MINI_GAME }

    /** A NOTIFICATION badge marks the tile as new. */
    enum class BadgeType { NONE, NOTIFICATION }

    var appId: String? = null
    var badgeType: BadgeType = BadgeType.NONE
    var name: String? = null
    var iconUrl: String? = null
    var type: ItemType? = null
    var unitId: Int = 0
    var rowIdx: Int = 0
    var colIdx: Int = 0
    var unitTypeStr: String? = null

    /**
     * The tile's place on the wall as the analytics events carry it: a JSON object of its unit
     * type, unit, row and column.
     */
    fun prepareItemConf(): String = org.json.JSONObject()
        .put("uT", unitTypeStr)
        .put("uI", unitId)
        .put("lx", rowIdx)
        .put("ly", colIdx)
        .toString()
}
