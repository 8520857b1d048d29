package app.ads.model;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class AgeInfo {

    public String age = null;
    public int birthYear;
    public String name;

    public AgeInfo(int birthYear, @Nullable String name) {
        this.birthYear = birthYear;
        this.name = name;
        // age stays null unless birthYear is positive. It counts calendar years only, e.g. a
        // current year of birthYear + 30 gives "30" whatever the month.
        if (birthYear > 0) {
            Calendar now = Calendar.getInstance();
            this.age = String.valueOf(now.get(Calendar.YEAR) - this.birthYear);
        }
    }
}
