/*
 * Reads and writes AdInfoEventData as a JSON object through Moshi, handing each field to a
 * per-type adapter built once at construction. fromJson gathers fields into locals while a bitmask
 * records which optional fields appeared. If all of them appeared it calls the constructor
 * directly. Otherwise it calls the Kotlin synthetic defaults constructor by reflection, so absent
 * fields take their declared defaults. toJson writes every field under its key in the same order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.EventType
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdInfoEventDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdInfoEventData>() {

  /**
   * The order of these keys fixes the indexes selectName returns, and the branches in fromJson
   * match on those indexes; adding or moving a key means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId",
      "revenuePartner", "revenueSource", "priceCurrency", "pricePrecision", "price", "type", "ltv",
      "sequence")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "requestId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "revenuePartner")

  private val revenueSourceAdapter: JsonAdapter<RevenueSource> = moshi.adapter(
      RevenueSource::class.java, emptySet(), "revenueSource")

  private val pricePrecisionAdapter: JsonAdapter<PricePrecision> = moshi.adapter(
      PricePrecision::class.java, emptySet(), "pricePrecision")

  private val typeAdapter: JsonAdapter<EventType> = moshi.adapter(
      EventType::class.java, emptySet(), "type")

  /**
   * Uses the boxed Integer type, whose standard Moshi adapter reads a JSON null as null instead of
   * failing.
   */
  private val sequenceAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "sequence")

  /**
   * Holds the synthetic defaults constructor, looked up once by reflection and then reused;
   * concurrent first reads may each look it up and store an equivalent result.
   */
  @Volatile
  private var cachedConstructor: Constructor<AdInfoEventData>? = null

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "AdInfoEventData" + ")"
  }

  override fun fromJson(reader: JsonReader): AdInfoEventData? {
    var adSelectorId: String? = null
    var requestId: Long? = null
    var revenuePartner: String? = null
    var revenueSource: RevenueSource? = null
    var priceCurrency: String? = null
    var pricePrecision: PricePrecision? = null
    var price: String? = null
    var type: EventType? = null
    var ltv: String? = null
    var sequence: Int? = null
    // Holds one bit per constructor parameter position; a set bit tells the synthetic constructor
    // to use that parameter's default, and each optional field that is found clears its bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Each of the three required fields throws here on an explicit JSON null, and throws after
        // the loop if the key is absent.
        0 -> adSelectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
        1 -> requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        2 -> {
          revenuePartner = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          revenueSource = revenueSourceAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        // Bit 32 is parameter position 5 because position 4 is a PriceInfo parameter that JSON
        // never sets, so its bit stays set and it always takes its default.
        4 -> {
          priceCurrency = nullableStringAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        5 -> {
          pricePrecision = pricePrecisionAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        6 -> {
          price = nullableStringAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
        7 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        8 -> {
          ltv = nullableStringAdapter.fromJson(reader)
          mask = mask and 512.inv()
        }
        9 -> {
          sequence = sequenceAdapter.fromJson(reader)
          mask = mask and 1024.inv()
        }
      }
    }
    reader.endObject()

    // -1773 is -1 with the seven optional bits cleared (4+8+32+64+128+512+1024 = 1772), so this
    // branch runs only when every optional key appeared, even with a null value.
    if (mask == -1773) {
      // All parameters with defaults are set, invoke the constructor directly

      val nSequence = sequence

      @Suppress("UNCHECKED_CAST")
      return AdInfoEventData(
          adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          revenuePartner = revenuePartner,
          revenueSource = revenueSource,
          priceCurrency = priceCurrency,
          pricePrecision = pricePrecision,
          price = price,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          ltv = ltv,
          sequence = nSequence
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AdInfoEventData> = this.cachedConstructor ?: AdInfoEventData::class.java
        .getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, String::class.java,
            RevenueSource::class.java, PriceInfo::class.java, String::class.java, PricePrecision::class.java,
            String::class.java, EventType::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // For example, with only adSelectorId, requestId, type and price present the mask is -1 and
      // not 128, which is -129, so every other optional parameter takes its default; the trailing
      // null fills the marker parameter.
      val result: AdInfoEventData = localConstructor.newInstance(
          adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          revenuePartner,
          revenueSource,
          null,
          priceCurrency,
          pricePrecision,
          price,
          type ?: throw Util.missingProperty("type", "type", reader),
          ltv,
          sequence,
          mask,
          null
      )
      return result
    }
  }

  /**
   * A null value object throws rather than being written as JSON null; wrapping the adapter with
   * nullSafe() covers that case.
   */
  override fun toJson(writer: JsonWriter, value: AdInfoEventData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value.adSelectorId)
    writer.name("requestId")
    longAdapter.toJson(writer, value.requestId)
    writer.name("revenuePartner")
    nullableStringAdapter.toJson(writer, value.revenuePartner)
    writer.name("revenueSource")
    revenueSourceAdapter.toJson(writer, value.revenueSource)
    writer.name("priceCurrency")
    nullableStringAdapter.toJson(writer, value.priceCurrency)
    writer.name("pricePrecision")
    pricePrecisionAdapter.toJson(writer, value.pricePrecision)
    writer.name("price")
    nullableStringAdapter.toJson(writer, value.price)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("ltv")
    nullableStringAdapter.toJson(writer, value.ltv)
    writer.name("sequence")
    sequenceAdapter.toJson(writer, value.sequence)
    writer.endObject()
  }
}
