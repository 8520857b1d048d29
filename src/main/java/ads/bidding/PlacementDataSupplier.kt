package ads.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/**
 * The placement parse of the ironSource demand-only MREC (ads/supersonic/SupersonicMrecAdapter),
 * which calls it in this form: within it, an adapter's JSON placements decode through [json] with
 * [serializer] (a null value as JSON null). The other class of this name, ads/bidding/
 * PlacementDataSupplier.java (a map parse by type number, another Amazon version), stays out.
 */
class PlacementDataSupplier<T>(private val json: Json, private val serializer: KSerializer<T>) {
    fun Map<String, JsonElement?>.createMeta(): T =
        json.decodeFromJsonElement(serializer, JsonObject(mapValues { it.value ?: JsonNull }))
}
