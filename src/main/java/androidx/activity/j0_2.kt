/*
 * Gathers static helpers used from elsewhere: a cause-chain walk, builders for JSON encoding and
 * decoding errors, mappings from Bigo ad errors to local error types, argument checks, a view tag
 * setter, a datastore file path and a paging flow for playlists. The JSON error builders b, r and
 * e all pass text through m, so long input or output shows up as a short excerpt. e also goes
 * through d, which adds the offset prefix. No helper keeps state between calls.
 */
package androidx.activity

import adapter.error.AdError2
import ads.error.AdErrorInfo
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ixtenix.talkingtomtimerush.R
import component.ComponentMarker
import app.ui.controls.UserDisableable
import java.io.File
import json.JsonDecodingException
import json.JsonEncodingException
import json.JsonLexer
import kotlin.math.min
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.StringFormat
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.MediaType
import retrofit2.Converter
import sg.bigo.ads.api.AdError
import app.videogallery.PlaylistPagingSource
import app.player.control.EditionGatedPlayer

class j0_2 : ComponentMarker {
  constructor(player: EditionGatedPlayer)

  constructor()

  companion object {
    // Returns e followed by its causes, stopping at the first repeated throwable.
    @JvmStatic
    fun n(e: Throwable?): List<Throwable?> {
      // A set whose add returns false on a repeat is what ends the loop when the cause chain loops
      // back. mutableSetOf keeps insertion order, so the list runs from e out to its deepest
      // cause. A null e gives an empty list.
      val result = mutableSetOf<Throwable?>()
      var throwable: Throwable? = e
      while (throwable != null && result.add(throwable)) {
        throwable = throwable.cause
      }
      return result.toList()
    }

    // Error for a non-finite floating-point value met while writing output.
    @JvmStatic
    fun b(output: String, value: Number): JsonEncodingException {
      // Passing -1 to m shows only the end of the output. For example, a 250-character output
      // appears as "....." and then its last 60 characters.
      return JsonEncodingException(
        """Unexpected special floating-point value $value. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'
Current output: ${m(output, -1)}""",
      )
    }

    // Message for a non-finite floating-point value written under a key.
    @JvmStatic
    fun r(value: Number, key: String, output: String): String {
      // Same text as b, plus the key, but returned as a plain string for the caller to wrap.
      return """Unexpected special floating-point value $value with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'
Current output: ${m(output, -1)}"""
    }

    // The Retrofit converter factory that reads and writes bodies of this content type with the format.
    @JvmStatic
    fun a(contentType: MediaType, format: StringFormat): Converter.Factory =
      format.asConverterFactory(contentType)

    // Passes the flag to every control in the list.
    @JvmStatic
    fun f(listeners: ArrayList<*>, success: Boolean) {
      // Listeners run in list order. A throwing listener skips the rest, and changing the list
      // inside setUserDisabled makes the iterator throw.
      for (listener in listeners) {
        (listener as UserDisableable).setUserDisabled(success)
      }
    }

    // Throws only for null; any non-null value, even an empty string, passes silently.
    @JvmStatic
    fun g(value: Any?, message: String) {
      if (value == null) {
        throw NullPointerException(message)
      }
    }

    // Only the path is built, as filesDir/datastore/fileName; no file or folder is created.
    @JvmStatic
    fun h(context: Context, fileName: String): File = File(
      context.applicationContext.filesDir,
      "datastore/$fileName",
    )

    // Smaller of width and height of a left, top, right, bottom array.
    @JvmStatic
    fun i(rect: IntArray): Int = min(rect[2] - rect[0], rect[3] - rect[1])

    // TextUtils.isEmpty is true for null or zero length, so a string of spaces still passes.
    @JvmStatic
    fun j(value: String, message: String) {
      if (TextUtils.isEmpty(value)) {
        throw IllegalArgumentException(message)
      }
    }

    // Maps a Bigo load error to a request error.
    @JvmStatic
    fun k(error: AdError?): AdError2 = when (error?.code) {
      // Codes not listed go to else with 9 and a prefixed message. So does a null error, since
      // error?.code is then null, giving "Bigo request error: null". Listed branches pass the
      // message through unchanged.
      1000 -> AdError2(1, error?.message)
      1001 -> AdError2(3, error?.message)
      1002 -> AdError2(3, error?.message)
      1003 -> AdError2(4, error?.message)
      1004 -> AdError2(7, error?.message)
      1005 -> AdError2(2, error?.message)
      1006 -> AdError2(3, error?.message)
      1007 -> AdError2(3, error?.message)
      2000 -> AdError2(5, error?.message)
      2001 -> AdError2(3, error?.message)
      2002 -> AdError2(3, error?.message)
      1011 -> AdError2(5, error?.message)
      else -> AdError2(
        9,
        "Bigo request error: ${error?.message}",
      )
    }

    // Maps a Bigo show error to a show error.
    @JvmStatic
    fun l(error: AdError?): AdErrorInfo = when (error?.code) {
      // Here listed branches turn a null message into "" with orEmpty. 2000 and 1011 map to 2 here
      // but to 5 in k. A null error or unlisted code gives 4 with the "Bigo show error:" prefix.
      2003 -> AdErrorInfo(3, error?.message.orEmpty())
      2004 -> AdErrorInfo(3, error?.message.orEmpty())
      2005 -> AdErrorInfo(1, error?.message.orEmpty())
      2000 -> AdErrorInfo(2, error?.message.orEmpty())
      1011 -> AdErrorInfo(2, error?.message.orEmpty())
      else -> AdErrorInfo(
        4,
        "Bigo show error: ${error?.message}",
      )
    }

    // Shortens long input for error messages: around currentPosition, or to its tail for -1.
    @JvmStatic
    fun m(sequence: CharSequence, currentPosition: Int): CharSequence {
      // Input under 200 characters is returned whole, whatever the position.
      if (sequence.length < 200) return sequence
      val formattedDots = "....."
      if (currentPosition == -1) {
        // For a length of 250, start is 190, so the result is "....." and then characters 190 to
        // 249.
        val start = sequence.length - 60
        return if (start <= 0) sequence else "$formattedDots${sequence.substring(start)}"
      }
      // Keeps 30 characters on each side of the position. For a length of 300 and position 100,
      // that is "....." plus characters 70 to 129 plus ".....". At position 10, startPosition is
      // -20, so there is no prefix and the excerpt starts at 0.
      val lastPosition = currentPosition + 30
      val startPosition = currentPosition - 30
      val prefix = if (startPosition <= 0) "" else formattedDots
      val suffix = if (lastPosition >= sequence.length) "" else formattedDots
      val message = buildString(0) {
        append(prefix)
        val startIndex = if (startPosition < 0) 0 else startPosition
        append(
          sequence.substring(
            startIndex,
            min(lastPosition, sequence.length),
          ),
        )
        append(suffix)
      }
      return message
    }

    @JvmStatic
    fun d(offset: Int, message: String): JsonDecodingException {
      // A negative offset leaves the message as given, with no offset prefix.
      val message = if (offset >= 0) {
        "Unexpected JSON token at offset $offset: $message"
      } else {
        message
      }
      return JsonDecodingException(message)
    }

    @JvmStatic
    fun c(keyDescriptor: SerialDescriptor): JsonEncodingException {
      // Built for map keys whose kind is neither primitive nor enum. The message names the type
      // and its kind.
      return JsonEncodingException(
        """Value of type '${keyDescriptor.serialName}' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind}'.
Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.""",
      )
    }

    // The excerpt is centred on position through m. d then adds the offset prefix only when
    // position is 0 or more.
    @JvmStatic
    fun e(input: CharSequence, position: Int, message: String): JsonDecodingException = d(
      position,
      "$message\nJSON input: ${m(input, position)}",
    )

    // Fails the lexer on a non-finite floating-point value.
    @JvmStatic
    fun p(context: JsonLexer, value: Number): Nothing = context.fail(
      "Unexpected special floating-point value $value. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
      hint = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
    )

    @JvmStatic
    fun o(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner?) {
      // Stores the owner as a tag on the view under this id. Passing null clears it for later
      // lookups of that tag.
      view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
    }

    // The factory makes a new PlaylistPagingSource from the given one's fields on every call,
    // because Paging asks for a fresh source each time it invalidates. The prefetch distance is 20
    // / 3 = 6 by integer division.
    @JvmStatic
    fun q(pagingSource: PlaylistPagingSource): Flow<PagingData<PlaylistData>> = Pager(
      config = PagingConfig(
        pageSize = PAGE_SIZE,
        prefetchDistance = PAGE_SIZE / 3,
      ),
      pagingSourceFactory = { PlaylistPagingSource(pagingSource.repository, pagingSource.playlistId, pagingSource.sortOrder, pagingSource.showAds) },
    ).flow

    // Page size for q; q also derives its prefetch distance from it.
    private const val PAGE_SIZE = 20
  }
}
