// Stand-in for the player SDK's stream metadata (com.jwplayer.pub.api.media.meta.Metadata): the
// selected video and audio formats' details and the stream's ID3 frames, built with its Builder
// (a new builder, or one that starts from earlier metadata).
package com.jwplayer.pub.api.media.meta;

import java.util.List;

public class Metadata {
    public final int videoBitrate;
    public final float frameRate;
    public final int height;
    public final int width;
    public final String videoId;
    public final String videoMimeType;
    public final int audioChannels;
    public final int audioSamplingRate;
    public final int audioBitrate;
    public final String language;
    public final String audioMimeType;
    public final List<?> id3Metadata;

    public Metadata(Builder builder) {
        videoBitrate = builder.videoBitrate;
        frameRate = builder.frameRate;
        height = builder.height;
        width = builder.width;
        videoId = builder.videoId;
        videoMimeType = builder.videoMimeType;
        audioChannels = builder.audioChannels;
        audioSamplingRate = builder.audioSamplingRate;
        audioBitrate = builder.audioBitrate;
        language = builder.language;
        audioMimeType = builder.audioMimeType;
        id3Metadata = builder.id3Metadata;
    }

    public static class Builder {
        int videoBitrate;
        float frameRate;
        int height;
        int width;
        String videoId;
        String videoMimeType;
        int audioChannels;
        int audioSamplingRate;
        int audioBitrate;
        String language;
        String audioMimeType;
        List<?> id3Metadata;

        public Builder() {
        }

        public Builder(Metadata metadata) {
            videoBitrate = metadata.videoBitrate;
            frameRate = metadata.frameRate;
            height = metadata.height;
            width = metadata.width;
            videoId = metadata.videoId;
            videoMimeType = metadata.videoMimeType;
            audioChannels = metadata.audioChannels;
            audioSamplingRate = metadata.audioSamplingRate;
            audioBitrate = metadata.audioBitrate;
            language = metadata.language;
            audioMimeType = metadata.audioMimeType;
            id3Metadata = metadata.id3Metadata;
        }

        public Builder videoBitrate(int value) { videoBitrate = value; return this; }

        public Builder frameRate(float value) { frameRate = value; return this; }

        public Builder height(int value) { height = value; return this; }

        public Builder width(int value) { width = value; return this; }

        public Builder videoId(String value) { videoId = value; return this; }

        public Builder videoMimeType(String value) { videoMimeType = value; return this; }

        public Builder audioChannels(int value) { audioChannels = value; return this; }

        public Builder audioSamplingRate(int value) { audioSamplingRate = value; return this; }

        public Builder audioBitrate(int value) { audioBitrate = value; return this; }

        public Builder language(String value) { language = value; return this; }

        public Builder audioMimeType(String value) { audioMimeType = value; return this; }

        public Builder id3Metadata(List<?> frames) { id3Metadata = frames; return this; }

        public Metadata build() {
            return new Metadata(this);
        }
    }
}
