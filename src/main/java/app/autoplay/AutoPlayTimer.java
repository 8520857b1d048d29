/*
 * Watches mute, source, position and finish events and, while muted and resumed both hold, posts a
 * TimeoutRunnable that runs onDelayElapsed after two seconds. The fired flag, set by that
 * runnable, limits the callback to one run until a position event clears it. handler must be set
 * before any event arrives.
 */
package app.autoplay;

import ads5.AdRunnable;

import android.os.Handler;

import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;

import app.event.FinishEvent;
import app.event.IntPositionEvent;
import app.event.MuteEvent;
import app.event.SourceEvent;

import app.listener2.FinishListener;
import app.listener2.MuteListener;
import app.listener2.PositionListener;
import app.listener2.SourceListener;

/** Posts a one-shot delayed callback while both {@code muted} and {@code resumed} are set. */
public final class AutoPlayTimer
    implements PositionListener, SourceListener, FinishListener, MuteListener {
  private static final long DELAY_MILLIS = 2_000L;
  public Handler handler;

  public boolean muted;
  public boolean resumed;
  public boolean fired;
  public AdEventDispatcher eventSink;
  public BooleanStateDispatcher session;
  public AdRunnable onDelayElapsed;

  @Override
  public void onFinish(FinishEvent event) {
    resumed = false;
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onPosition(IntPositionEvent event) {
    // Example: while muted, a source event at 0 ms posts for 2000 ms, and a position event at 1500
    // ms cancels it and clears fired. Nothing fires until the next source event or mute-on.
    handler.removeCallbacksAndMessages(null);
    fired = false;
  }

  @Override
  public void onSource(SourceEvent event) {
    resumed = true;
    if (muted && !fired) {
      handler.postDelayed(new TimeoutRunnable(this), DELAY_MILLIS);
    }
  }

  @Override
  public void onMute(MuteEvent event) {
    boolean updateState = event.muted;
    // Acts only on a change, so a repeated mute event never posts a second runnable.
    if (updateState != muted) {
      if (updateState) {
        if (resumed && !fired) {
          handler.postDelayed(new TimeoutRunnable(this), DELAY_MILLIS);
        }
      } else {
        // Unmuting cancels every callback pending on this handler, not only timeouts.
        handler.removeCallbacksAndMessages(null);
      }
    }
    muted = updateState;
  }
}
