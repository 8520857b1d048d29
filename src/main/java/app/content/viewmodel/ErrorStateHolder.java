package app.content.viewmodel;

import androidx.lifecycle.h0_2;

/**
 * Exposes the error state together with a dismiss() call for it.
 */
public interface ErrorStateHolder {
    h0_2 observeError();
    void dismiss();
}
