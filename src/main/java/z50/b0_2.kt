package z50

typealias b0_2<T> = retrofit2.Response<T>
