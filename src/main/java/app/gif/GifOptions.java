package app.gif;

public final class GifOptions {

    /**
     * Each option pairs a default value with its string key.
     */
    public static final oa.f_2<oa.b_2> decodeFormat = oa.f_2.a(
            oa.b_2.d, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");

    public static final oa.f_2<Boolean> disableAnimation = oa.f_2.a(
            false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
