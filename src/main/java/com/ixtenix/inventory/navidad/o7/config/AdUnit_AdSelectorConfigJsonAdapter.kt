/*
 * Reads and writes an ad selector's config as a JSON object holding one "adAdapters" list, whose
 * elements go through Moshi's adapter for AdAdapterConfig. fromJson records in a bit mask whether
 * the list was read. If it was, the primary constructor runs; otherwise the defaults constructor
 * is looked up by reflection once and cached. toJson writes the list even when it is empty, and
 * throws on a null value.
 */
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
 * Generated JSON adapter for [AdUnit.AdSelectorConfig].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class AdUnit_AdSelectorConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdUnit.AdSelectorConfig>() {
  /**
   * Index 0 is "adAdapters"; selectName gives -1 for any other name.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("adAdapters")

  @JvmField
  public val listOfAdAdapterConfigAdapter: JsonAdapter<List<AdAdapterConfig>> =
      moshi.adapter<List<AdAdapterConfig>>(Types.newParameterizedType(List::class.java,
      AdAdapterConfig::class.java), emptySet(), "adAdapters")

  /**
   * Volatile so that a constructor found on one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<AdUnit.AdSelectorConfig>? = null

  override fun fromJson(reader: JsonReader): AdUnit.AdSelectorConfig {
    var adAdapters: List<AdAdapterConfig>? = null
    // All bits start set and bit 0 clears once the list is read; for {} the mask stays -1 and the
    // defaults path is taken.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws instead of leaving the list null, so bit 0 clears only for a real
          // list.
          adAdapters = listOfAdAdapterConfigAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adAdapters", "adAdapters", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return AdUnit.AdSelectorConfig(
          adAdapters = adAdapters as List<AdAdapterConfig>
      )
    } else {
      // No "adAdapters": the defaults constructor gives the empty list.
      val localConstructor: Constructor<AdUnit.AdSelectorConfig> = this.cachedConstructor ?:
          AdUnit.AdSelectorConfig::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.cachedConstructor = it }
      // Bit 0 still set in the mask makes the defaults constructor use the declared default in
      // place of the null list; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          adAdapters,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AdUnit.AdSelectorConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adAdapters")
    listOfAdAdapterConfigAdapter.toJson(writer, value.adAdapters)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AdUnit.AdSelectorConfig").append(')') }
}
