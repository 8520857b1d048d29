// Stand-in for the player SDK's track of a playlist item (captions, chapters or thumbnails):
// its file, kind, label and default flag. Built from a Builder.
package com.jwplayer.pub.api.media.captions;

import pe.CaptionKind;

public class Caption {
    /** The file. */
    public String b;
    /** The kind. */
    public CaptionKind c;
    /** The label (language). */
    public String d;
    /** Whether it is the default track, or null. */
    public Boolean e;

    public Caption(Builder builder) {
        b = builder.a;
        c = builder.b;
        d = builder.c;
        e = builder.d;
    }

    /** The kind; captions when unset. */
    public CaptionKind a() {
        return c == null ? CaptionKind.CAPTIONS : c;
    }

    /** Builds a track: file, kind, label, default flag. */
    public static class Builder {
        public String a;
        public CaptionKind b;
        public String c;
        public Boolean d;

        public Builder file(String file) {
            a = file;
            return this;
        }

        public Caption build() {
            return new Caption(this);
        }
    }

    /** The same builder under its other name; made from a track, it starts with its values. */
    public static class b_2 extends Builder {
        public b_2() {
        }

        public b_2(Caption caption) {
            a = caption.b;
            b = caption.c;
            c = caption.d;
            d = caption.e;
        }
    }
}
