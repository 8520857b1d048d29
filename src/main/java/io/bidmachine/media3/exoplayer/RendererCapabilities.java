/*
 * Declares a renderer's name, a per-format int query a and mixed MIME type adaptation support,
 * each of which may throw fz.j_2.
 */
package io.bidmachine.media3.exoplayer;

public interface RendererCapabilities {

    public interface a_2 {
    }

    String getName();

    int a(io.bidmachine.media3.common.a_2 format) throws fz.j_2;

    int supportsMixedMimeTypeAdaptation() throws fz.j_2;
}
