package ew

/** R8's name of kotlin.coroutines.Continuation, as the merged suspend lambdas pass it. */
typealias a_2 = kotlin.coroutines.Continuation<Any?>
