// Stand-in for the player SDK's audio track (one language of a stream): its name, language, codec,
// whether it is the default and whether it may be picked automatically, under the SDK's field names.
package com.jwplayer.pub.api.media.audio;

public class AudioTrack {
    /** The name. */
    public final String b;
    /** The language. */
    public final String c;
    /** The codec (the sample MIME type without "audio/"). */
    public final String d;
    /** Whether it is the default track. */
    public final boolean e;
    /** Whether it may be picked automatically. */
    public final boolean f;

    public AudioTrack(String name, String language, String codec, boolean isDefault, boolean autoSelect) {
        b = name;
        c = language;
        d = codec;
        e = isDefault;
        f = autoSelect;
    }
}
