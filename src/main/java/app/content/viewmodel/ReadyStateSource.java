package app.content.viewmodel;

import androidx.lifecycle.h0_2;

/**
 * A single accessor for the ready state, nothing else to implement.
 */
public interface ReadyStateSource {
    h0_2 observeReady();
}
