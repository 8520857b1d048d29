/*
 * Ignores the provider and returns MediaUtil.getAudioTrackConfig for the given sample rate.
 */
package androidx.media3.exoplayer.audio;

import mediautil.MediaUtil;

public final class AudioTrackProviderDefaults {
    public static int a(DefaultAudioSink.AudioTrackProvider provider, int sampleRate) {
        return MediaUtil.getAudioTrackConfig(sampleRate);
    }
}
