package z50

typealias d_2<T> = retrofit2.Call<T>
