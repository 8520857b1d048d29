package grid

import felis.compat.getRawData

/**
 * A request for the game's grid data, which the engine gets as `_OnFreshGridDataDownload`: the
 * remote config's raw body, as app/engine/ActionDispatcher (the other version of that message) and
 * MainActivity.loadGridData hand it over. Nothing in the tree says what [type] and [params] select.
 */
class GridDataRequest(private val type: Int, private val params: Any?) {
    suspend fun execute(): String? = getRawData()
}
