package app.autoplay;

import ads5.AdRunnable;

/**
 * Handler task for AutoPlayTimer that marks the owner fired and runs its onDelayElapsed. A null
 * callback still sets fired, and later runs return early.
 */
public final class TimeoutRunnable implements Runnable {
  private final AutoPlayTimer owner;

  public TimeoutRunnable(AutoPlayTimer owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.fired) {
      return;
    }
    owner.fired = true;
    AdRunnable onDelayElapsed = owner.onDelayElapsed;
    if (onDelayElapsed != null) {
      onDelayElapsed.run();
    }
  }
}
