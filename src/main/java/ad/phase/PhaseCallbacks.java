/*
 * Callbacks that a PhaseView is given through setCallbacks: pause, resume, visibility change,
 * completion, close, creative events and messages. ReadyListener calls onVisibilityChanged.
 */
package ad.phase;

import androidx.annotation.NonNull;

import model.CreativeCallback;
import model.Message;

public abstract interface PhaseCallbacks
{
    abstract public void onPause();

    abstract public void onEvent(@NonNull CreativeCallback event);

    abstract public void onResume();

    abstract public void onMessage(@NonNull Message message);

    abstract public void onVisibilityChanged();

    abstract public void onComplete();

    abstract public void onClose();
}
