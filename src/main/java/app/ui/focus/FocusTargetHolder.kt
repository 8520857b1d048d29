/*
 * Interface adding one method, assignFocus, which takes a CreativeCallback.
 */
package app.ui.focus

public interface FocusTargetHolder : m1.h_2 {

    public fun assignFocus(properties: CreativeCallback)
}
