package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ColorStateListUtils {

    /**
     * State set holding both enabled and pressed, used when looking up the pressed colour of a
     * list.
     */
    public static final int[] enabledPressedStates = new int[]{
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };

    /**
     * Returns the given list unchanged; null becomes a single-colour list of 0 (fully transparent)
     * for every state.
     */
    @NonNull
    public static ColorStateList ensureNonNull(@Nullable ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0) {
                Color.alpha(colorStateList.getColorForState(enabledPressedStates, 0));
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    /**
     * True only when state has state_enabled plus at least one of focused, pressed or hovered; an
     * empty array gives false.
     */
    public static boolean isEnabledAndInteractive(@NonNull int[] state) {
        boolean enabled = false;
        boolean interactive = false;
        for (int i : state) {
            if (i == android.R.attr.state_enabled) {
                enabled = true;
            } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
                interactive = true;
            }
        }

        return enabled && interactive;
    }
}
