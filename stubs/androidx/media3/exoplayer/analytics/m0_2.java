// Stand-in for an R8-merged class of the player SDK's bundled media3 (androidx.media3.exoplayer.
// analytics.m0_2; no file of the tree holds it): the holder a metadata message of the native host
// (app/playback/MetadataMessageTarget) reads its metadata tracker from (c).
package androidx.media3.exoplayer.analytics;

public final class m0_2 {
    public final Object c;

    public m0_2(Object c) {
        this.c = c;
    }
}
