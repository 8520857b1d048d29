/*
 * Converts the RTB adapter payload to and from JSON with Moshi under short wire names such as "t"
 * and "bCs". fromJson walks the object once, keeping each known value in a local and clearing that
 * name's bit in mask0, then builds the payload with the primary constructor if all fifteen names
 * were seen, or otherwise with the constructor Kotlin provides for default arguments. toJson
 * writes the same fifteen names in options order. Nested values go through the per-type adapters
 * fetched from the Moshi instance when this adapter is built, and the reflective constructor is
 * looked up on first need and kept in cachedConstructor.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [RtbAdapterPayload].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class RtbAdapterPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<RtbAdapterPayload>() {
  /**
   * Indices 0..14 match the when branches and bits 0..14 of mask0, in the constructor's order.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("t", "rSU", "vPs", "aRT", "bCs", "kvtT", "pT", "bR", "omE", "aDS", "cR", "cRD", "iTs", "rV", "dAB")

  /**
   * Serves all four Boolean properties; the property name passed last only labels the lookup and
   * does not tie the adapter to isTestMode.
   */
  @JvmField
  public val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "isTestMode")

  @JvmField
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "serverUrl")

  /**
   * Serves both "vPs" and "aRT"; giving one of them another type needs an adapter of its own.
   */
  @JvmField
  public val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "hbValidPeriodSeconds")

  /**
   * Each "bCs" value is decoded by the adapter Moshi resolves for RtbBidderPayload from this
   * parameterized Map type.
   */
  @JvmField
  public val nullableMapOfStringRtbBidderPayloadAdapter: JsonAdapter<Map<String, RtbBidderPayload>?> = moshi.adapter<Map<String, RtbBidderPayload>?>(Types.newParameterizedType(Map::class.java,
      String::class.java, RtbBidderPayload::class.java), emptySet(), "bidders")

  @JvmField
  public val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "priceThreshold")

  @JvmField
  public val nullableRtbRequestAdapter: JsonAdapter<RtbRequest?> = moshi.adapter<RtbRequest?>(RtbRequest::class.java,
      emptySet(), "openRtbRequest")

  /**
   * For "cR": string keys mapping to integer lists, e.g. {"k":[1,2]}; the boxed Integer class is
   * used because a type argument cannot be primitive.
   */
  @JvmField
  public val nullableMapOfStringListOfIntAdapter: JsonAdapter<Map<String, List<Int>>?> = moshi.adapter<Map<String, List<Int>>?>(Types.newParameterizedType(Map::class.java,
      String::class.java, Types.newParameterizedType(List::class.java, Int::class.javaObjectType)),
      emptySet(), "contentRating")

  @JvmField
  public val nullableListOfRtbRequestImpressionTypesAdapter: JsonAdapter<List<RtbRequestImpressionTypes>?> = moshi.adapter<List<RtbRequestImpressionTypes>?>(Types.newParameterizedType(List::class.java,
      RtbRequestImpressionTypes::class.java), emptySet(), "requestImpressionTypes")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<RtbAdapterPayload>? = null

  /**
   * Consumes exactly one JSON object; a value of the wrong shape under a known name fails inside
   * that name's adapter and the exception propagates.
   */
  override fun fromJson(reader: JsonReader): RtbAdapterPayload {
    var isTestMode: Boolean? = null
    var serverUrl: String? = null
    var hbValidPeriodSeconds: Int? = null
    var adRequestTimeoutSeconds: Int? = null
    var bidders: Map<String, RtbBidderPayload>? = null
    var priceThreshold: Double? = null
    var priceTarget: String? = null
    var openRtbRequest: RtbRequest? = null
    var isOmEnabled: Boolean? = null
    var isDataSharingAllowed: Boolean? = null
    var contentRating: Map<String, List<Int>>? = null
    var contentRatingDefault: String? = null
    var requestImpressionTypes: List<RtbRequestImpressionTypes>? = null
    var rendererVersion: String? = null
    var disableAdaptiveBannerAdSize: Boolean? = null
    // -1 sets all 32 bits; bit i belongs to options index i and is cleared when that name is read,
    // whatever its value, so only bits 0..14 carry meaning.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the options index of the name, or -1 when it is not listed. A repeated
      // name is read again, so the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          // Every parameter is nullable with a default: a JSON null is stored and clears the bit.
          isTestMode = nullableBooleanAdapter.fromJson(reader)
          // Each branch clears only its own bit: here ~1 gives 0xfffffffe, and index 5 below uses
          // ~(1 shl 5), i.e. 0xffffffdf.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          serverUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hbValidPeriodSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          adRequestTimeoutSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          bidders = nullableMapOfStringRtbBidderPayloadAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          priceThreshold = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          priceTarget = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          openRtbRequest = nullableRtbRequestAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isOmEnabled = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isDataSharingAllowed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          contentRating = nullableMapOfStringListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          contentRatingDefault = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          requestImpressionTypes = nullableListOfRtbRequestImpressionTypesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          rendererVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          disableAdaptiveBannerAdSize = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // server fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fifteen low bits cleared: every name was read, so the primary constructor takes them.
    if (mask0 == 0xffff8000.toInt()) {
      // 0xffff8000 is -1 with bits 0..14 cleared; the upper seventeen bits stay set and are never
      // tested, and this path needs no reflection.
      return RtbAdapterPayload(
          isTestMode = isTestMode,
          serverUrl = serverUrl,
          hbValidPeriodSeconds = hbValidPeriodSeconds,
          adRequestTimeoutSeconds = adRequestTimeoutSeconds,
          bidders = bidders,
          priceThreshold = priceThreshold,
          priceTarget = priceTarget,
          openRtbRequest = openRtbRequest,
          isOmEnabled = isOmEnabled,
          isDataSharingAllowed = isDataSharingAllowed,
          contentRating = contentRating,
          contentRatingDefault = contentRatingDefault,
          requestImpressionTypes = requestImpressionTypes,
          rendererVersion = rendererVersion,
          disableAdaptiveBannerAdSize = disableAdaptiveBannerAdSize
      )
    } else {
      // A name that was absent keeps its bit set and takes its default (priceThreshold 0.0, the
      // others null) through the synthetic defaults constructor.
      val localConstructor: Constructor<RtbAdapterPayload> = this.cachedConstructor ?:
          RtbAdapterPayload::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Map::class.java, Double::class.javaObjectType,
          String::class.java, RtbRequest::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Map::class.java, String::class.java,
          List::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          // The lookup's parameter types mirror the constructor in order, then the int mask and
          // marker; adding, removing or reordering a property without updating them makes
          // getDeclaredConstructor throw NoSuchMethodException.
          this.cachedConstructor = it }
      // Example: if only "t" and "rSU" were present, mask0 is 0xfffffffc, so bits 2..14 make the
      // constructor use the defaults of hbValidPeriodSeconds through disableAdaptiveBannerAdSize,
      // ignoring the nulls passed for them; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          isTestMode,
          serverUrl,
          hbValidPeriodSeconds,
          adRequestTimeoutSeconds,
          bidders,
          priceThreshold,
          priceTarget,
          openRtbRequest,
          isOmEnabled,
          isDataSharingAllowed,
          contentRating,
          contentRatingDefault,
          requestImpressionTypes,
          rendererVersion,
          disableAdaptiveBannerAdSize,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every name even when its value is null; with serializeNulls off, Moshi's writer drops
   * such a name, and reading that output back then takes the defaults path instead of the primary
   * constructor.
   */
  override fun toJson(writer: JsonWriter, value: RtbAdapterPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    nullableBooleanAdapter.toJson(writer, value.isTestMode)
    writer.name("rSU")
    nullableStringAdapter.toJson(writer, value.serverUrl)
    writer.name("vPs")
    nullableIntAdapter.toJson(writer, value.hbValidPeriodSeconds)
    writer.name("aRT")
    nullableIntAdapter.toJson(writer, value.adRequestTimeoutSeconds)
    writer.name("bCs")
    nullableMapOfStringRtbBidderPayloadAdapter.toJson(writer, value.bidders)
    writer.name("kvtT")
    nullableDoubleAdapter.toJson(writer, value.priceThreshold)
    writer.name("pT")
    nullableStringAdapter.toJson(writer, value.priceTarget)
    writer.name("bR")
    nullableRtbRequestAdapter.toJson(writer, value.openRtbRequest)
    writer.name("omE")
    nullableBooleanAdapter.toJson(writer, value.isOmEnabled)
    writer.name("aDS")
    nullableBooleanAdapter.toJson(writer, value.isDataSharingAllowed)
    writer.name("cR")
    nullableMapOfStringListOfIntAdapter.toJson(writer, value.contentRating)
    writer.name("cRD")
    nullableStringAdapter.toJson(writer, value.contentRatingDefault)
    writer.name("iTs")
    nullableListOfRtbRequestImpressionTypesAdapter.toJson(writer, value.requestImpressionTypes)
    writer.name("rV")
    nullableStringAdapter.toJson(writer, value.rendererVersion)
    writer.name("dAB")
    nullableBooleanAdapter.toJson(writer, value.disableAdaptiveBannerAdSize)
    writer.endObject()
  }

  /**
   * 39 is the exact length of "GeneratedJsonAdapter(RtbAdapterPayload)".
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RtbAdapterPayload").append(')') }
}
