package kotlin.jvm.internal

/**
 * The type reference's own rendering of its type (its private asString), with primitive classes
 * named by their wrappers when [convertPrimitiveToWrapper] is set.
 */
fun TypeReference.asTypeString(convertPrimitiveToWrapper: Boolean): String =
    TypeReference::class.java.getDeclaredMethod("asString", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(this, convertPrimitiveToWrapper) as String
