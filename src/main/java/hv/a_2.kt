package hv

typealias a_2<T> = dagger.Lazy<T>
