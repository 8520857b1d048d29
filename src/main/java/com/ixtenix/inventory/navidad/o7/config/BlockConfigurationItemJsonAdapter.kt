/*
 * Reads and writes BlockConfigurationItem with Moshi under the short keys mBI, mBII, c, aACs and
 * active. fromJson walks the object once, storing each known value and clearing that key's bit in
 * a mask. When all five keys were seen it calls the constructor directly. Otherwise it uses the
 * constructor that takes the mask and fills absent fields with their Kotlin defaults. toJson
 * writes all five keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BlockConfigurationItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<BlockConfigurationItem>() {
  /**
   * selectName returns the index into this list, and the when branches in fromJson match those
   * indices, so reordering the keys means changing those branches too.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("mBI", "mBII", "c", "aACs", "active")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "mediationBlockId")

  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "adjustmentFactor")

  private val listAdapter: JsonAdapter<List<AdAdapterConfig>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, AdAdapterConfig::class.java),
          emptySet(),
          "adAdapterConfig")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "active")

  /**
   * Found on the first read that lacks a key, then reused; if threads race, the lookup only
   * repeats.
   */
  @Volatile private var cachedConstructor: Constructor<BlockConfigurationItem>? = null

  override fun fromJson(reader: JsonReader): BlockConfigurationItem {
    val result: BlockConfigurationItem
    // Every bit starts set, and bits 0x1 through 0x10 stand for mBI, mBII, c, aACs and active in
    // that order.
    var mask = -1
    var mediationBlockId: String? = null
    var blockImplementationId: String? = null
    var adjustmentFactor: Double? = null
    var adAdapterConfigs: List<AdAdapterConfig>? = null
    // This false is not used when the key is absent, because bit 0x10 stays set and the defaulting
    // constructor supplies true.
    var active = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and its bit is already cleared.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped with their values, so extra fields do not fail parsing.
          reader.skipValue()
        }
        0 -> {
          mediationBlockId =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("mediationBlockId", "mBI", reader)
          mask = mask and (0x1).inv()
        }
        1 -> {
          blockImplementationId =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("blockImplementationId", "mBII", reader)
          mask = mask and (0x2).inv()
        }
        2 -> {
          // Only c accepts JSON null; a null for any other key throws.
          adjustmentFactor = doubleAdapter.fromJson(reader)
          mask = mask and (0x4).inv()
        }
        3 -> {
          adAdapterConfigs =
              listAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("adAdapterConfig", "aACs", reader)
          mask = mask and (0x8).inv()
        }
        4 -> {
          active =
              booleanAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("active", "active", reader)
          mask = mask and (0x10).inv()
        }
      }
    }
    reader.endObject()
    // The mask equals ~0x1f only when all five bits were cleared; for example, an object lacking
    // active leaves ~0xf and takes the else branch.
    if (mask == (0x1f.inv())) {
      // All parameters present in the constructor
      result =
          BlockConfigurationItem(
              mediationBlockId = mediationBlockId as String,
              blockImplementationId = blockImplementationId as String,
              adjustmentFactor = adjustmentFactor,
              adAdapterConfig = adAdapterConfigs as List<AdAdapterConfig>,
              active = active)
    } else {
      val localConstructor: Constructor<BlockConfigurationItem> =
          this.cachedConstructor
              ?: BlockConfigurationItem::class
                  .java
                  .getDeclaredConstructor(
                      String::class.java,
                      String::class.java,
                      Double::class.javaObjectType,
                      List::class.java,
                      Boolean::class.javaPrimitiveType,
                      Integer.TYPE,
                      Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.cachedConstructor = it }
      // Set bits in mask tell this constructor which arguments to replace with their declared
      // defaults; the passed values for those positions are ignored.
      result =
          localConstructor.newInstance(
              mediationBlockId,
              blockImplementationId,
              adjustmentFactor,
              adAdapterConfigs,
              active,
              mask,
              /* DefaultConstructorMarker */ null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: BlockConfigurationItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Every key is written each time, in the same order as the options.
    writer.name("mBI")
    stringAdapter.toJson(writer, value_.mediationBlockId)

    writer.name("mBII")
    stringAdapter.toJson(writer, value_.blockImplementationId)

    writer.name("c")
    doubleAdapter.toJson(writer, value_.adjustmentFactor)

    writer.name("aACs")
    listAdapter.toJson(writer, value_.adAdapterConfig)

    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)

    writer.endObject()
  }

  /**
   * Returns a fixed label; 44 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter").append('(').append("BlockConfigurationItem").append(')')
    }
}
