package androidx.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

// On destroy, clears the input method manager's next served view when its served view is detached.
public final class InputMethodLeakCleaner implements LifecycleEventObserver {

    // 0: fields not looked up yet, 1: fields available, 2: lookup failed
    public static int c;

    public static Field d;

    public static Field e;

    public static Field f;
    /**
     * Must be set before ON_DESTROY arrives, since it supplies the input method service.
     */
    public ComponentActivity b;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (c == 0) {
            try {
                // The state is marked failed before the lookup, so a missing field leaves it at 2
                // and the lookup is never retried.
                c = 2;
                e = InputMethodManager.class.getDeclaredField("mServedView");
                e.setAccessible(true);
                f = InputMethodManager.class.getDeclaredField("mNextServedView");
                f.setAccessible(true);
                // The object read from mH is used as the lock around the reads and writes below.
                d = InputMethodManager.class.getDeclaredField("mH");
                d.setAccessible(true);
                c = 1;
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (c == 1) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.b.getSystemService("input_method");
            Object obj;
            try {
                obj = d.get(inputMethodManager);
                if (obj == null) {
                    return;
                }
            } catch (IllegalAccessException ignored) {
                return;
            }
            synchronized (obj) {
                View servedView;
                try {
                    servedView = (View) e.get(inputMethodManager);
                } catch (IllegalAccessException ignored) {
                    return;
                } catch (ClassCastException ignored) {
                    return;
                }
                if (servedView == null) {
                    return;
                }
                // An attached served view is left alone, and only state tied to a detached view is
                // cleared.
                if (servedView.isAttachedToWindow()) {
                    return;
                }
                try {
                    // Only the next served view is cleared, and the served view field is left
                    // unchanged.
                    f.set(inputMethodManager, null);
                } catch (IllegalAccessException ignored) {
                    return;
                }
            }
            inputMethodManager.isActive();
        }
    }
}
