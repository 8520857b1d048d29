/*
 * On ON_DESTROY, clears the input method manager's next served view when its served view is no
 * longer attached to a window. It reaches three private InputMethodManager fields by reflection,
 * looks them up once and keeps them in static fields shared by every instance. Any lookup or
 * access failure makes the method return without changing anything.
 */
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
    public static int fieldLookupState;

    public static Field hField;

    public static Field servedViewField;

    public static Field nextServedViewField;
    /**
     * Must be assigned before ON_DESTROY arrives, because its system service is fetched without a
     * null check.
     */
    public ComponentActivity activity;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (fieldLookupState == 0) {
            try {
                // The state is set to 2 before the lookups, so if any field is missing the state
                // stays 2 and the lookup is not repeated on later destroys.
                fieldLookupState = 2;
                servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                servedViewField.setAccessible(true);
                nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                nextServedViewField.setAccessible(true);
                hField = InputMethodManager.class.getDeclaredField("mH");
                hField.setAccessible(true);
                fieldLookupState = 1;
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (fieldLookupState == 1) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
            Object obj;
            try {
                obj = hField.get(inputMethodManager);
                if (obj == null) {
                    return;
                }
            } catch (IllegalAccessException ignored) {
                return;
            }
            // The value of mH is used as the lock, so the served view is read and the next served
            // view is cleared under one hold of that lock.
            synchronized (obj) {
                View servedView;
                try {
                    servedView = (View) servedViewField.get(inputMethodManager);
                } catch (IllegalAccessException ignored) {
                    return;
                } catch (ClassCastException ignored) {
                    return;
                }
                if (servedView == null) {
                    return;
                }
                // An attached served view is still in use, so nothing is cleared. The field is
                // reset only for a view that has left its window.
                if (servedView.isAttachedToWindow()) {
                    return;
                }
                try {
                    nextServedViewField.set(inputMethodManager, null);
                } catch (IllegalAccessException ignored) {
                    return;
                }
            }
            // Called after the lock on the mH object has been released.
            inputMethodManager.isActive();
        }
    }
}
