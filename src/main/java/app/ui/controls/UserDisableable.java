package app.ui.controls;

/** A player control the user can switch off while a menu covers it (androidx.activity.j0_2.f). */
public interface UserDisableable {
    void setUserDisabled(boolean disabled);
}
