package ck

/**
 * Something push messages are handed to; [T] is what handling one gives back.
 */
interface PushTarget<T>
