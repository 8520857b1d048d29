/*
 * Holds the event adapter that the player view reports playback events through.
 */
package renderer.video

import vast.VideoEventAdapter

class VideoEventSender(
    val videoEventDispatcher: VideoEventAdapter
)
