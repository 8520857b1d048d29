package kotlin.jvm.internal

/**
 * The standard library's type reference (the KType that typeOf builds) under the name the merged
 * lambda classes give it.
 */
typealias o0_2 = TypeReference

/**
 * The type reference's own rendering of its type (its private asString), with primitive classes
 * named by their wrappers when [convertPrimitiveToWrapper] is set.
 */
fun o0_2.a(convertPrimitiveToWrapper: Boolean): String =
    TypeReference::class.java.getDeclaredMethod("asString", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(this, convertPrimitiveToWrapper) as String
