/*
 * Static string helpers callable from Java: each joins its arguments with string templates or a
 * caller's StringBuilder, and null values print as the text null.
 */
package com.bykv.vk.openvk.preload.a.b.a

import kotlin.jvm.internal.Intrinsics

object o_2 {
    @JvmStatic
    fun a(str1: String?, any: Any?): String {
        return "$str1$any"
    }

    @JvmStatic
    fun b(stringBuilder: StringBuilder, map: Map<*, *>?, char: Char): String {
        return stringBuilder.append(map).append(char).toString()
    }

    @JvmStatic
    fun c(cls: Class<*>, stringBuilder: StringBuilder, str: String?) {
        stringBuilder.append(cls.name).append(str)
    }

    @JvmStatic
    fun d(Str: String?, str: String?, e: Exception, stringBuilder: String?) {
        // Throws when Str is null, with str as the named expression.
        Intrinsics.checkNotNullExpressionValue(Str, str)
        Intrinsics.stringPlus(stringBuilder, e.message)
    }
}
