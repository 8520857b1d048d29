/*
 * Extends the Kotlin reflection declaration container with one method that returns a Java Class.
 */
package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer as DeclarationContainer

interface JavaClassDeclarationContainer : DeclarationContainer {
    fun a(): Class<*>
}
