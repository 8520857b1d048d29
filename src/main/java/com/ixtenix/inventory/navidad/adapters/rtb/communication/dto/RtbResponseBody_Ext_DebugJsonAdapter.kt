/*
 * Converts the Debug object of an RTB response extension to and from JSON with Moshi, passing the
 * httpcalls map and the resolvedrequest object to adapters fetched from the Moshi instance at
 * construction. Reading records which keys appeared in a bitmask and then picks either the plain
 * constructor or a reflective constructor that fills defaults; writing emits both keys.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for [RtbResponseBody.Ext.Debug].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class RtbResponseBody_Ext_DebugJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.Ext.Debug>() {
  /**
   * selectName returns a key's index in this list, so the order here must match the branches in
   * fromJson: httpcalls is 0 and resolvedrequest is 1.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("httpcalls", "resolvedrequest")

  @JvmField
  public val httpCallsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "httpCalls")

  @JvmField
  public val resolvedRequestAdapter: JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest> = moshi.adapter<RtbResponseBody.Ext.Debug.ResolvedRequest>(RtbResponseBody.Ext.Debug.ResolvedRequest::class.java, emptySet(), "resolvedRequest")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<RtbResponseBody.Ext.Debug>? = null

  override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug {
    var httpCalls: Map<String, Any>? = null
    var resolvedRequest: RtbResponseBody.Ext.Debug.ResolvedRequest? = null
    // Starts with every bit set, and each key read clears its own bit (bit 0 for httpcalls, bit 1
    // for resolvedrequest). An explicit JSON null still clears the bit, and a repeated key just
    // overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          httpCalls = httpCallsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          resolvedRequest = resolvedRequestAdapter.fromJson(reader)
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
    // Matches only when both low bits are cleared, meaning both keys were present. Example: with
    // only httpcalls the mask is 0xfffffffe, so the else branch runs and the set bit 1 asks the
    // constructor for the default of resolvedRequest.
    if (mask0 == 0xfffffffc.toInt()) {
      return RtbResponseBody.Ext.Debug(
          httpCalls = httpCalls,
          resolvedRequest = resolvedRequest
      )
    } else {
      val localConstructor: Constructor<RtbResponseBody.Ext.Debug> = this.cachedConstructor
          ?: RtbResponseBody.Ext.Debug::class.java.getDeclaredConstructor(Map::class.java,
          RtbResponseBody.Ext.Debug.ResolvedRequest::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      return localConstructor.newInstance(
          httpCalls,
          resolvedRequest,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpcalls")
    httpCallsAdapter.toJson(writer, value.httpCalls)
    writer.name("resolvedrequest")
    resolvedRequestAdapter.toJson(writer, value.resolvedRequest)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug").append(')') }
}
