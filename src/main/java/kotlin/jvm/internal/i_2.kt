package kotlin.jvm.internal

import reflection.DeclarationContainer

interface i_2 : DeclarationContainer {
    /**
     * Implementations return the Java class this container is associated with.
     */
    fun a(): Class<*>
}
