/*
 * Touch listener that the player view installs on its PlayerView; it holds the view it serves.
 */
package renderer.video

import app.ui.touch.TouchClickListener

class VideoTouchHandler(val videoView: VideoPlayerView2) : TouchClickListener()
