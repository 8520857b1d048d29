/*
 * Reads and writes one bidder entry of the RTB payload as a JSON object with the names networkId,
 * rendererIds and interstitialRenderingControlMap, using Moshi. fromJson clears bit i of mask0 for
 * each options index i it reads, then calls the primary constructor if all three names were seen,
 * or else the default-arguments constructor, looked up once and kept in cachedConstructor. toJson
 * always emits the three names in options order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [RtbBidderPayload].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class RtbBidderPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<RtbBidderPayload>() {
  /**
   * Indices 0..2 match the when branches and bits 0..2 of mask0.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("networkId", "rendererIds",
      "interstitialRenderingControlMap")

  @JvmField
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "networkId")

  @JvmField
  public val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "rendererIds")

  /**
   * Control values come back in Moshi's untyped forms (Boolean, String, Double, List, Map or
   * null), which is why getBoolOrDefault reads a flag with a safe cast.
   */
  @JvmField
  public val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter<Map<String, Any?>?>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "interstitialRenderingControlMap")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<RtbBidderPayload>? = null

  override fun fromJson(reader: JsonReader): RtbBidderPayload {
    var networkId: String? = null
    var rendererIds: List<String>? = null
    var interstitialRenderingControlMap: Map<String, Any?>? = null
    // -1 sets every bit; the three names own bits 0..2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown name is skipped with its whole value; a repeated one is read again, the last
      // value winning.
      when (reader.selectName(options)) {
        0 -> {
          // Nullable with a default: a JSON null is stored and clears the bit like any value.
          networkId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          rendererIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          interstitialRenderingControlMap = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three bits cleared: every name was read, so the primary constructor takes the values.
    if (mask0 == 0xfffffff8.toInt()) {
      return RtbBidderPayload(
          networkId = networkId,
          rendererIds = rendererIds,
          interstitialRenderingControlMap = interstitialRenderingControlMap
      )
    } else {
      // A bit still set gives that parameter its default through the synthetic constructor.
      val localConstructor: Constructor<RtbBidderPayload> = this.cachedConstructor ?:
          RtbBidderPayload::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Map::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          // The parameter types must match the three properties in order plus the int mask and
          // marker, or getDeclaredConstructor throws NoSuchMethodException.
          this.cachedConstructor = it }
      // Example: {"networkId":"n"} leaves mask0 at 0xfffffffe, so rendererIds and
      // interstitialRenderingControlMap take their null defaults while networkId is "n".
      return localConstructor.newInstance(
          networkId,
          rendererIds,
          interstitialRenderingControlMap,
          mask0,
          null
      )
    }
  }

  /**
   * With serializeNulls off, Moshi's writer drops a name whose value is null, so a bidder with a
   * null property reads back through the defaults path.
   */
  override fun toJson(writer: JsonWriter, value: RtbBidderPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("networkId")
    nullableStringAdapter.toJson(writer, value.networkId)
    writer.name("rendererIds")
    nullableListOfStringAdapter.toJson(writer, value.rendererIds)
    writer.name("interstitialRenderingControlMap")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, value.interstitialRenderingControlMap)
    writer.endObject()
  }

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(RtbBidderPayload)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RtbBidderPayload").append(')') }
}
