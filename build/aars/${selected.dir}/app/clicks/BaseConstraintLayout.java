package app.clicks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

// A ConstraintLayout without additional behaviour.

public final class BaseConstraintLayout extends ConstraintLayout {

    /**
     * Only this three-argument constructor exists; callers supply the style attribute.
     */
    public BaseConstraintLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

}
