/*
 * Declares two GIF decoding options, each built by Option.of from a default value and a string
 * key.
 */
package app.gif;

import com.bumptech.glide.load.DecodeFormat;

import app.option.Option;

public final class GifOptions {

    public static final Option<DecodeFormat> decodeFormat = Option.of(
            DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");

    /**
     * Defaults to false; when set to true, StreamGifDecoder.handles declines every stream.
     */
    public static final Option<Boolean> disableAnimation = Option.of(
            false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
