package com.ixtenix.inventory.navidad.o7.config

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [AdUnit].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class AdUnitJsonAdapter(moshi: Moshi) : JsonAdapter<AdUnit>() {
  /**
   * Index 0 is apiName and index 1 is adSelectors, matching the when branches and mask bits 0 and 1.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("apiName", "adSelectors")

  @JvmField
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "apiName")

  @JvmField
  public val mapOfStringAdSelectorConfigAdapter: JsonAdapter<Map<String, AdUnit.AdSelectorConfig>> =
      moshi.adapter<Map<String, AdUnit.AdSelectorConfig>>(Types.newParameterizedType(Map::class.java,
      String::class.java, AdUnit.AdSelectorConfig::class.java), emptySet(), "adSelectors")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<AdUnit>? = null

  override fun fromJson(reader: JsonReader): AdUnit {
    var apiName: String? = null
    var adSelectors: Map<String, AdUnit.AdSelectorConfig>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          apiName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A null map throws instead of being stored, so bit 1 clears only for a non-null value.
          adSelectors = mapOfStringAdSelectorConfigAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adSelectors", "adSelectors", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both names were read, so the cast below holds.
    if (mask0 == 0xfffffffc.toInt()) {
      return AdUnit(
          apiName = apiName,
          adSelectors = adSelectors as Map<String, AdUnit.AdSelectorConfig>
      )
    } else {
      // A name that was absent keeps its bit set and takes its default through the defaults
      // constructor: no selectors give an empty map.
      val localConstructor: Constructor<AdUnit> = this.cachedConstructor ?:
          AdUnit::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.cachedConstructor = it }
      return localConstructor.newInstance(
          apiName,
          adSelectors,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AdUnit?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiName")
    nullableStringAdapter.toJson(writer, value.apiName)
    writer.name("adSelectors")
    mapOfStringAdSelectorConfigAdapter.toJson(writer, value.adSelectors)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("AdUnit").append(')') }
}
