package bx

typealias x1_2<T> = kotlinx.coroutines.flow.StateFlow<T>
