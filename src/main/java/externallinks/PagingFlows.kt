/*
 * Builds an f1_2 from g1_2(20, 6) and this source, returning its a.
 */
package externallinks

import y1.f1_2
import y1.g1_2
import y1.s1_2

fun <TKey : Any, TValue : Any> s1_2<TKey, TValue>.asPagingFlow(
) = f1_2(
    g1_2(20, 6),
    null,
) { this }.a
