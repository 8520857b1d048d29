package b60

typealias u_2 = retrofit2.http.QueryMap
