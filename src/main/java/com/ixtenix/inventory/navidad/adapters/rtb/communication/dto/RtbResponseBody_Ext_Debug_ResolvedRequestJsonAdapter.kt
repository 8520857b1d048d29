/*
 * Maps the resolved bid request held in the debug extension to and from JSON through ten keys,
 * each tracked by one bit of a presence mask. Adapters are requested once from Moshi, and the map
 * and int adapters are each shared by several keys of the same type. fromJson fills locals and
 * rejects null for at, id, imp, test and tmax. It uses the plain constructor only when all ten
 * keys appeared, and otherwise a reflective constructor that fills defaults. toJson writes all ten
 * keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [RtbResponseBody.Ext.Debug.ResolvedRequest].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class RtbResponseBody_Ext_Debug_ResolvedRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest>() {
  /**
   * Indices run from 0 for app to 9 for user and must match the when branches and bit positions in
   * fromJson; the JSON key tmax maps to the property tMax.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("app", "at", "device", "id",
      "imp", "regs", "source", "test", "tmax", "user")

  /**
   * Also reads and writes the device key, which has the same Map<String, Any> type.
   */
  @JvmField
  public val appAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "app")

  /**
   * Shared by at, test and tmax; it yields null for a JSON null, which fromJson turns into an
   * exception for these non-null properties.
   */
  @JvmField
  public val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "at")

  @JvmField
  public val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  @JvmField
  public val impAdapter: JsonAdapter<List<Impression>> =
      moshi.adapter<List<Impression>>(Types.newParameterizedType(List::class.java,
      Impression::class.java), emptySet(), "imp")

  /**
   * Also serves the source key.
   */
  @JvmField
  public val regsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "regs")

  @JvmField
  public val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java, emptySet(),
      "user")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest>? = null

  override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug.ResolvedRequest {
    var app: Map<String, Any>? = null
    // The ints start at 0 because primitives cannot hold null; a missing key is signalled by its
    // mask bit, not by this value.
    var at: Int = 0
    var device: Map<String, Any>? = null
    var id: String? = null
    var imp: List<Impression>? = null
    var regs: Map<String, Any>? = null
    var source: Map<String, Any>? = null
    var test: Int = 0
    var tMax: Int = 0
    var user: User? = null
    // Bit i is cleared when the key at index i of options is read; for example, reading tmax
    // (index 8) ands the mask with 0xfffffeff.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          app = appAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for at fails at once with the JSON path instead of falling back to a
          // default.
          at = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          device = appAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imp = impAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imp", "imp", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          regs = regsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          source = regsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          test = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("test", "test", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          tMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tMax", "tmax", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          user = userAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has bits 0 through 9 cleared, meaning all ten keys were present. The casts of id
    // and imp hold here because those bits are cleared only after a non-null read.
    if (mask0 == 0xfffffc00.toInt()) {
      return RtbResponseBody.Ext.Debug.ResolvedRequest(
          app = app,
          at = at,
          device = device,
          id = id as String,
          imp = imp as List<Impression>,
          regs = regs,
          source = source,
          test = test,
          tMax = tMax,
          user = user
      )
    } else {
      // Parameters mirror the ten properties, followed by the int mask and a
      // DefaultConstructorMarker. Example: a request without test and user passes 0xfffffc00 |
      // 0x80 | 0x200 = 0xfffffe80, which asks for the defaults of those two.
      val localConstructor: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest> =
          this.cachedConstructor ?:
          RtbResponseBody.Ext.Debug.ResolvedRequest::class.java.getDeclaredConstructor(Map::class.java,
          Int::class.javaPrimitiveType, Map::class.java, String::class.java, List::class.java,
          Map::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, User::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.cachedConstructor = it }
      return localConstructor.newInstance(
          app,
          at,
          device,
          id,
          imp,
          regs,
          source,
          test,
          tMax,
          user,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written in the options order, null properties included, whatever order the keys
   * had when read.
   */
  override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug.ResolvedRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    appAdapter.toJson(writer, value.app)
    writer.name("at")
    intAdapter.toJson(writer, value.at)
    writer.name("device")
    appAdapter.toJson(writer, value.device)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("imp")
    impAdapter.toJson(writer, value.imp)
    writer.name("regs")
    regsAdapter.toJson(writer, value.regs)
    writer.name("source")
    regsAdapter.toJson(writer, value.source)
    writer.name("test")
    intAdapter.toJson(writer, value.test)
    writer.name("tmax")
    intAdapter.toJson(writer, value.tMax)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  override fun toString(): String = buildString(87) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug.ResolvedRequest").append(
      ')') }
}
