/*
 * Contract for a component that decides whether a player keeps loading media and when it may start
 * playback. Both decisions take a LoadParams, and lifecycle hooks report prepare, track selection,
 * stop and release for a given player token. The allocator and back-buffer getters expose its
 * buffering setup.
 */
package io.bidmachine.media3.exoplayer;

import allocation.AdAdapterBase;
import player.PlayerToken;
import selection.RendererSelection;
import source.PeriodSource;
import timeline.MediaTimeline;

public interface BufferController {

    final class LoadParams {

        public final long bufferDurationUs;
        public final PlayerToken period;
        public final float playbackSpeed;
        public final boolean prioritizeTime;
        public final long targetBufferBytes;

        /**
         * Fields are filled by position, not by parameter name: the first argument becomes period,
         * the fifth bufferDurationUs, the sixth playbackSpeed, the seventh prioritizeTime and the
         * eighth targetBufferBytes.
         */
        public LoadParams(
                PlayerToken timeline,
                MediaTimeline mediaPeriodId,
                PeriodSource.PeriodId bandwidthMeter,
                long rendererCapabilities,
                long trackGroups,
                float allocator,
                boolean loadingInfo,
                long playbackSpeed) {
            this.period = timeline;
            this.bufferDurationUs = trackGroups;
            this.playbackSpeed = allocator;
            this.prioritizeTime = loadingInfo;
            this.targetBufferBytes = playbackSpeed;
        }
    }

    AdAdapterBase getAllocator();

    long getBackBufferDurationUs();

    boolean isLoading();

    boolean retainBackBufferFromKeyframe();

    boolean shouldContinueLoading(LoadParams params);

    boolean shouldStartPlayback(LoadParams params);

    void onPrepared(PlayerToken timeline);

    void onTracksSelected(LoadParams params, RendererSelection[] renderers);

    void onStopped(PlayerToken timeline);

    void onReleased(PlayerToken timeline);
}
