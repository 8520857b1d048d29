package app.inventory

class SwitchMaps {

    /**
     * Has no members; the empty companion still gives the class a SwitchMaps.Companion object.
     */
    companion object
}
