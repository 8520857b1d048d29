package io.bidmachine.media3.exoplayer;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class BufferSnapshot {

    public static final class SnapshotBuilder {

        public long positionUs;
        public float playbackSpeed;
        public long durationUs;

        public SnapshotBuilder() {
            // These are Long.MIN_VALUE + 1 and -Float.MAX_VALUE, kept apart from the zeros that
            // the int constructor leaves in place.
            this.positionUs = -9223372036854775807L;
            this.playbackSpeed = -3.4028235E38f;
            this.durationUs = -9223372036854775807L;
        }

        // leaves all values at their Java defaults
        public SnapshotBuilder(int unused) {}
    }

    public final long positionUs;
    public final float playbackSpeed;
    public final long durationUs;

    public BufferSnapshot(SnapshotBuilder builder) {
        this.positionUs = builder.positionUs;
        this.playbackSpeed = builder.playbackSpeed;
        this.durationUs = builder.durationUs;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BufferSnapshot)) {
            return false;
        }
        BufferSnapshot other = (BufferSnapshot) o;
        // Two snapshots are equal only when all three fields match, whatever the builder that
        // produced them.
        return positionUs == other.positionUs
                && playbackSpeed == other.playbackSpeed
                && durationUs == other.durationUs;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.positionUs, this.playbackSpeed, this.durationUs);
    }

}
