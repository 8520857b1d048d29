/*
 * Runnable whose behavior is picked by kind. Kind 0, used by JsPlayerBridge.setCurrentQuality,
 * casts target to JsPlayerBridge and sets the quality on its player; any other kind passes target
 * and value to VideoPlayerView.a.
 */
package player.adapter;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class QualityTask implements Runnable {
  public final int kind;
  public final Object target;
  public final int value;

  public QualityTask(Object object, int value, int kind) {
    this.kind = kind;
    this.target = object;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        JsPlayerBridge jsPlayerBridge = (JsPlayerBridge) this.target;
        jsPlayerBridge.player.setCurrentQuality(this.value);
        return;
      // The target must match the type its kind expects, or the cast fails at run time.
      default:
        VideoPlayerView.a((VideoPlayerView) this.target, this.value);
        return;
    }
  }
}
