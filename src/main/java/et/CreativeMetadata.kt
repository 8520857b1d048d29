package et

/** What a video renderer reports of its creative to measurement: duration in seconds and volume. */
class CreativeMetadata(durationMs: Long, val volume: Float) {
    val duration: Float = durationMs / 1000f
}
