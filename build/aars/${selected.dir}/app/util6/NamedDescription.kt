package app.util6

class NamedDescription(val name: String) {
    val description by lazy {
        val hex = Integer.toHexString(hashCode())
        "$name @$hex"
    }
    override fun toString(): String = description
}
