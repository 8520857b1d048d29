package app.ui.focus

object EmptyFocusCallbacks {
    @JvmStatic
    fun onFocusEnter() {}

    @JvmStatic
    fun onFocusExit() {}
}
