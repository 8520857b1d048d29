// Stand-in for the player SDK's text view that accessibility services skip
// (com.jwplayer.ui.views.AccessibilityDisabledTextView; no file of the tree holds it): the control
// bar's elapsed-time label (app/clicks/ControlbarLabelListener), which changes every second.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.TextView;

public class AccessibilityDisabledTextView extends TextView {
    public AccessibilityDisabledTextView(Context context) {
        super(context);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
