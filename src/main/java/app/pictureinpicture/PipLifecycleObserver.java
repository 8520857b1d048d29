/*
 * Copies lifecycle pause and resume into PipController.paused, which gates automatic
 * picture-in-picture entry. The constructor passes itself to the lifecycle object, and the two
 * annotated methods set and clear the flag.
 */
package app.pictureinpicture;

import androidx.lifecycle.h_2;
import androidx.lifecycle.p_2;

import observers.LifecycleWatcher;

public class PipLifecycleObserver implements LifecycleWatcher {
    public PipController controller;

    public PipLifecycleObserver(h_2 lifecycle, PipController controller) {
        this.controller = controller;
        lifecycle.a(this);
    }

    @p_2(h_2.a_2.ON_PAUSE)
    private void handleLifecyclePause() {
        controller.paused = true;
    }

    @p_2(h_2.a_2.ON_RESUME)
    private void handleLifecycleResume() {
        controller.paused = false;
    }
}
