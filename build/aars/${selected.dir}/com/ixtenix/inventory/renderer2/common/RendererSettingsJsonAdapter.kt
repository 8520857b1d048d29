package com.ixtenix.inventory.renderer2.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration
import app.cylalix.OMSettings

class RendererSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<RendererSettings>() {
  /**
   * selectName returns the index of the matched name in this list, so the branches 0 to 4 below
   * depend on this order. toJson writes the same names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eCA", "sCBA", "iBR", "sVDE",
      "vLT")

  /**
   * One Duration adapter serves eCA, sCBA and vLT, and one Boolean adapter serves iBR and sVDE.
   */
  private val enableClickAfterAdapter: JsonAdapter<Duration> =
      moshi.adapter<Duration>(Duration::class.java, emptySet(), "enableClickAfter")

  private val useInternalBrowserAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "useInternalBrowser")

  /**
   * The constructor is looked up once and then reused. If two threads race, each does its own
   * lookup and stores an equal result.
   */
  @Volatile
  private var constructorCache: Constructor<RendererSettings>? = null

  override fun fromJson(reader: JsonReader): RendererSettings {
    var enableClickAfter: Duration? = null
    var showCloseButtonAfter: Duration? = null
    var useInternalBrowser: Boolean = false
    var isSkipDialogEnabled: Boolean = false
    var videoLoadTimeout: Duration? = null
    // All bits start set. Each key read clears its bit: bit 0 for eCA through bit 4 for vLT. Bits
    // 5 and up stay set, so the other constructor parameters always take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enableClickAfter = enableClickAfterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          showCloseButtonAfter = enableClickAfterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null here throws. A missing key leaves false, but its bit stays set,
          // so the declared default is used.
          useInternalBrowser = useInternalBrowserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useInternalBrowser",
              "iBR", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isSkipDialogEnabled = useInternalBrowserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSkipDialogEnabled",
              "sVDE", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          videoLoadTimeout = enableClickAfterAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means all five low bits are cleared, so every key was present. Without vLT, for
    // example, the mask is 0xfffffff0, and the reflective path takes the default for
    // videoLoadTimeout.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RendererSettings(
          enableClickAfter = enableClickAfter,
          showCloseButtonAfter = showCloseButtonAfter,
          useInternalBrowser = useInternalBrowser,
          isSkipDialogEnabled = isSkipDialogEnabled,
          videoLoadTimeout = videoLoadTimeout
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?:
      RendererSettings::class.java.getDeclaredConstructor(
          Duration::class.java,
          Duration::class.java,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Duration::class.java,
          String::class.java,
          Pair::class.java,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          OMSettings::class.java,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorCache = it }
      // The values after the first five are placeholders that the set mask bits replace with
      // defaults. The trailing null fills the marker parameter.
      localConstructor.newInstance(
          enableClickAfter,
          showCloseButtonAfter,
          useInternalBrowser,
          isSkipDialogEnabled,
          videoLoadTimeout,
          null,
          null,
          null,
          null,
          null,
          false,
          false,
          null,
          false,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RendererSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eCA")
    enableClickAfterAdapter.toJson(writer, value_.enableClickAfter)
    writer.name("sCBA")
    enableClickAfterAdapter.toJson(writer, value_.showCloseButtonAfter)
    writer.name("iBR")
    useInternalBrowserAdapter.toJson(writer, value_.useInternalBrowser)
    writer.name("sVDE")
    useInternalBrowserAdapter.toJson(writer, value_.isSkipDialogEnabled)
    writer.name("vLT")
    enableClickAfterAdapter.toJson(writer, value_.videoLoadTimeout)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("RendererSettings").append(')')
  }
}
