/*
 * Rebuilds the radio buttons from a list on every setItems call, inflating one button per item and
 * checking the button whose item equals the selected one. Each button id is stored in both
 * directions, so a checked-change callback can find its item and an observer can find the id to
 * check. setItems and clearItems both detach the checked-change listener, so none stays attached
 * until one is set again. Making the group visible sends a focus accessibility event from its
 * first button.
 */
package app.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.ixtenix.talkingtomtimerush.R;

import app.ui.controls.ControlsListener;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

// Maintains a radio group menu with maps between button ids and items.

public abstract class AbstractRadioMenuView<T> extends RadioGroup implements ControlsListener {

    /**
     * Keyed by button id and filled in step with idsByItem; both are emptied together on rebuild
     * or clear.
     */
    public HashMap itemsById;
    public HashMap idsByItem;

    public AbstractRadioMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMaps();
    }

    @Nullable
    public abstract String labelOf(T t);

    public final void setItems(List<T> list, T t) {
        removeAllViews();
        itemsById.clear();
        idsByItem.clear();
        // RadioGroup reports a pre-checked child when it is added, so the listener is removed
        // first to keep the setChecked calls below from firing a checked-change callback.
        setOnCheckedChangeListener(null);
        LayoutInflater from = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            T obj = list.get(i);
            boolean equals = obj.equals(t);
            String labelOf = labelOf(obj);
            if (labelOf == null) {
                // A null label becomes a random UUID, which is also the text the button shows.
                labelOf = UUID.randomUUID().toString();
            }
            // The id combines the label hash with eleven times the index, made non-negative, so
            // repeated labels still differ by position; e.g. a label hash of 5 at index 2 gives
            // abs(5 + 22) = 27.
            int abs = Math.abs(labelOf.hashCode() + (i * 11));
            RadioButton radioButton = (RadioButton) from.inflate(R.layout.components_menu_radio_button, this, false);
            radioButton.setText(labelOf);
            radioButton.setId(abs);
            radioButton.setChecked(equals);
            itemsById.put(abs, obj);
            idsByItem.put(obj, abs);
            addView(radioButton);
        }
    }

    public void initMaps() {
        this.itemsById = new HashMap();
        this.idsByItem = new HashMap();
    }

    public final void clearItems() {
        removeAllViews();
        this.itemsById.clear();
        this.idsByItem.clear();
        setOnCheckedChangeListener(null);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        if (i == VISIBLE && getChildCount() > 0) {
            // Event type 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED.
            getChildAt(0).sendAccessibilityEvent(8);
        }
    }
}
