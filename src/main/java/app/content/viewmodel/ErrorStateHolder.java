/*
 * Exposes error state as a raw MutableLiveData plus a dismiss() action.
 */
package app.content.viewmodel;

import androidx.lifecycle.MutableLiveData;

public interface ErrorStateHolder {
    MutableLiveData observeError();
    void dismiss();
}
