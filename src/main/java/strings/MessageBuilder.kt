package strings

object MessageBuilder {
    /**
     * Appends the class name and [suffix] to [builder] and returns the text.
     */
    @JvmStatic
    fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: Char): String =
        builder.append(type.name).append(suffix).toString()
}
