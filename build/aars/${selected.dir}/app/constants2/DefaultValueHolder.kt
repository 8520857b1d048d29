package app.constants2

interface DefaultValueHolder {
    companion object {
        @JvmField
        val initialValue: Int = 0
    }
}
