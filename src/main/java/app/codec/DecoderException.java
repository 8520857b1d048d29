/*
 * Final subclass of the media3 DecoderException, offering message, message-with-cause and
 * cause-only constructors.
 */
package app.codec;

public final class DecoderException extends androidx.media3.decoder.DecoderException {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
