/*
 * Exposes readiness as a raw MutableLiveData that holders can observe.
 */
package app.content.viewmodel;

import androidx.lifecycle.MutableLiveData;

public interface ReadyStateSource {
    MutableLiveData observeReady();
}
