/*
 * Gives FocusOrderModifier the usual Modifier.Element operations. any, all and then go through
 * shared helpers, and the two folds treat this modifier as a chain of one element.
 */
package app.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOrderModifier

fun FocusOrderModifier.any(predicate: (Modifier.Element) -> Boolean): Boolean = o0.d_2.a(this, predicate)

fun FocusOrderModifier.all(predicate: (Modifier.Element) -> Boolean): Boolean = o0.d_2.b(this, predicate)

/**
 * The operation runs once on this element; only the argument order differs from foldOut, which
 * puts the element first.
 */
fun <R> FocusOrderModifier.foldIn(initial: R, operation: (R, Modifier.Element) -> R): R {
    return operation.invoke(initial, this)
}

fun <R> FocusOrderModifier.foldOut(initial: R, operation: (Modifier.Element, R) -> R): R {
    return operation.invoke(this, initial)
}

fun FocusOrderModifier.then(other: Modifier): Modifier = o0.c_2.a(this, other)
