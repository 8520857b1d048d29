package app.codec;

import app.decoding.BaseDecoderException;

public final class DecoderException extends BaseDecoderException {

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
