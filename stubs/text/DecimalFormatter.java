// Stand-in for the player SDK's number formatter (text.DecimalFormatter; no file of the tree holds
// it): writes a playback rate as the control bar's rate label shows it before its "x", with at most
// two decimals and no trailing zeros (1.5 as "1.5", 2.0 as "2"; app/clicks/ControlbarStateObserver).
package text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DecimalFormatter {
    private DecimalFormatter() {
    }

    public static String format(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
