/*
 * Negation of isNullOrBlank: null, empty or whitespace-only strings give false.
 */
package util

fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()
