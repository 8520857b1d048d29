package util;

/**
 * The chunk size and the backing-array view that the GIF transcoder reads a buffer through.
 */
public final class ByteBufferUtil {
  public static final int BUFFER_SIZE = 16384;

  private ByteBufferUtil() {}

  /** A buffer's backing array with the offset and limit of its readable bytes. */
  public static final class BackingArray {
    public final byte[] data;
    public final int offset;
    public final int limit;

    public BackingArray(byte[] data, int offset, int limit) {
      this.data = data;
      this.offset = offset;
      this.limit = limit;
    }
  }
}
