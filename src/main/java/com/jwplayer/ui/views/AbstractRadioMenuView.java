/*
 * Base for radio-group menus with one button per item of type T: a(List, T) rebuilds the buttons
 * and two maps that tie button ids and items both ways, asking the subclass for each label through
 * a(T). d() empties the same state, and the constructor runs c() so both maps exist before either
 * call.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.ixtenix.talkingtomtimerush.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractRadioMenuView<T> extends RadioGroup implements app.ui.controls.ControlsListener {
    /**
     * Maps button id to item; a(List, T) fills it in step with b, which holds the same pairs
     * reversed.
     */
    public Map<Integer, T> a;
    public Map<T, Integer> b;

    public AbstractRadioMenuView(Context context) {
        this(context, null);
    }

    public AbstractRadioMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c();
    }

    public void c() {
        this.a = new HashMap();
        this.b = new HashMap();
    }

    public final void a(List<T> items, T selectedItem) {
        removeAllViews();
        this.a.clear();
        this.b.clear();
        // Detaches the listener and never sets a new one, so a caller that wants check events must
        // set it again after rebuilding.
        setOnCheckedChangeListener(null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            // Items must not be null, since equals is called on each one.
            boolean isItemChecked = item.equals(selectedItem);
            String label = a(item);
            if (label == null) {
                label = UUID.randomUUID().toString();
            }
            // Example: a label hash of -100 at index 3 gives abs(-100 + 33) = 67; the index term
            // keeps equal labels at different indexes apart, though the sum can wrap and
            // abs(Integer.MIN_VALUE) stays negative.
            int id = Math.abs(label.hashCode() + (i * 11));
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.components_menu_radio_button, this, false);
            radioButton.setText(label);
            radioButton.setId(id);
            radioButton.setChecked(isItemChecked);
            this.a.put(id, item);
            this.b.put(item, id);
            addView(radioButton);
        }
    }

    public final void d() {
        removeAllViews();
        this.a.clear();
        this.b.clear();
        setOnCheckedChangeListener(null);
    }

    @Nullable
    public abstract String a(T t);

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only on turning VISIBLE (0) with at least one button does the first button send a focus
        // accessibility event (8).
        if (visibility != 0 || getChildCount() <= 0) {
            return;
        }
        getChildAt(0).sendAccessibilityEvent(8);
    }
}
