package ui

/**
 * Created by NameInterner.intern, so each distinct name has one instance.
 */
class InternedName(
    override val name: String,
) : Logger2
