package r40

typealias f_2<T> = kotlinx.coroutines.flow.Flow<T>
