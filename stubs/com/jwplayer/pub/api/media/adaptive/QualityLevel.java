// Stand-in for the player SDK's quality level (one rendition of an adaptive stream): the player's
// track index, its index in the quality list (-1 when unknown), bitrate, label, height and width,
// under the SDK's field names. Built from a builder, whose fields sit one letter before the level's.
package com.jwplayer.pub.api.media.adaptive;

public class QualityLevel {
    /** The player's track index. */
    public int b;
    /** The index in the quality list, or -1. */
    public int c;
    /** The bitrate. */
    public int d;
    /** The label. */
    public String e;
    /** The height. */
    public int f;
    /** The width. */
    public int g;

    public QualityLevel(b_2 builder) {
        b = builder.a;
        c = builder.b;
        d = builder.c;
        e = builder.d;
        f = builder.e;
        g = builder.f;
    }

    /** The label. */
    public String b() {
        return e;
    }

    /** Builds a level; a builder made from a level starts with its values. */
    public static class b_2 {
        public int a;
        public int b = -1;
        public int c;
        public String d;
        public int e;
        public int f;

        public b_2() {
        }

        public b_2(QualityLevel level) {
            a = level.b;
            b = level.c;
            c = level.d;
            d = level.e;
            e = level.f;
            f = level.g;
        }
    }
}
