/*
 * Turns a GIF drawable's ByteBuffer into a byte array resource. The buffer's array is returned
 * directly when the buffer is writable and array-backed, its array starts at offset 0, and the
 * array ends exactly at the limit. Otherwise the bytes from 0 to the limit are copied through a
 * read-only view of the buffer.
 */
package transcode;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.option.Options;

import com.bumptech.glide.load.engine.Resource;

import util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/** An {@link ResourceTranscoder} that converts {@link GifDrawable} into byte arrays. */
public final class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Override
  public @Nullable Resource<byte[]> transcode(
      @NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable gifDrawable = toTranscode.get();
    ByteBuffer byteBuffer = gifDrawable.getBuffer();
    int bufferSize = ByteBufferUtil.BUFFER_SIZE;
    // Only a writable buffer exposes its backing array directly.
    ByteBufferUtil.BackingArray backingArray;
    if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
      byte[] array = byteBuffer.array();
      int arrayOffset = byteBuffer.arrayOffset();
      int limit = byteBuffer.limit();
      backingArray = new ByteBufferUtil.BackingArray(array, arrayOffset, limit);
    } else {
      backingArray = null;
    }
    byte[] data;
    // Sharing is valid only when the array holds exactly the bytes from 0 to the limit, for
    // example offset 0, limit 1024 and a 1024-byte array. A longer array or a nonzero offset would
    // include extra bytes.
    if (backingArray != null
        && backingArray.offset == 0
        && backingArray.limit == backingArray.data.length) {
      // The returned array is the buffer's own, so later writes to the buffer also show in the
      // resource.
      data = byteBuffer.array();
    } else {
      // A read-only duplicate is used so that moving its position leaves the original buffer's
      // position unchanged.
      ByteBuffer slice = byteBuffer.asReadOnlyBuffer();
      data = new byte[slice.limit()];
      ((Buffer) slice).position(0);
      slice.get(data);
    }
    return new BytesResource(data);
  }
}
