package com.ixtenix.felis.ixbenia.data

/**
 * A tile of one of the maker's connected apps; autoConnect opens it without asking.
 */
class GWAppData : GWBaseData() {
    var autoConnect: Boolean? = null
}
