/*
 * Decides whether an InputStream holds a GIF and, if so, reads the whole stream into memory and
 * passes the bytes, wrapped as a ByteBuffer, to a buffer-based GIF decoder. handles checks the
 * animation option and the image header parsers, which share an array pool. decode does not check
 * the format again, so it expects handles to have accepted the stream first.
 */
package app.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import ra.t_2;

public final class StreamGifDecoder implements oa.i_2 {

    public final cb.a_2 gifDecoder;
    public final ArrayList parsers;
    public final sa.g_2 arrayPool;

    public StreamGifDecoder(ArrayList parsers, cb.a_2 gifDecoder, sa.g_2 arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull oa.g_2 options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // The option is tested first, and && short-circuits, so when animation is disabled the
        // header parsers never read the stream.
        return !options.c(GifOptions.disableAnimation).booleanValue()
            && ImageHeaderParserUtils.b(inputStream, parsers, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public t_2 decode(@NonNull Object source, int width, int height, @NonNull oa.g_2 options) throws IOException {
        InputStream inputStream = (InputStream) source;

        byte[] data = null;
        // Copies the stream in 16384-byte chunks; a 40000-byte stream takes reads of 16384, 16384
        // and 7232 bytes before read returns -1.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] tmp = new byte[16384];
            int bytesRead;
            while ((bytesRead = inputStream.read(tmp)) != -1) {
                buffer.write(tmp, 0, bytesRead);
            }
            buffer.flush();
            data = buffer.toByteArray();
        } catch (IOException e) {
            // An unreadable stream yields no resource.
        }

        ByteBuffer byteBuffer = null;
        // data stays null only when reading threw, and decode then returns null instead of
        // propagating the exception.
        if (data != null) {
            byteBuffer = ByteBuffer.wrap(data);
        }

        cb.a_2 decoder = this.gifDecoder;
        if (byteBuffer != null) {
            // Width, height and options go to the delegate unchanged; this class applies no
            // scaling itself.
            return decoder.decode(byteBuffer, width, height, options);
        }
        return null;
    }
}
