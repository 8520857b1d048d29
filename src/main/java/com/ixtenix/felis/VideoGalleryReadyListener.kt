/*
 * Forwards each video-gallery ready change to the engine as a NativeInterface
 * _SetVideoGalleryReady message carrying "true" or "false".
 */
package com.ixtenix.felis

import galleryevents.VideoGalleryListener

class VideoGalleryReadyListener(private val activity: MainActivity) :
  VideoGalleryListener{

  override fun onReadyChanged(isReady: Boolean) {
    activity.engineMessenger.sendMessage("NativeInterface", "_SetVideoGalleryReady", isReady.toString())
  }
}
