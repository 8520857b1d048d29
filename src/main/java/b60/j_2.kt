package b60

typealias j_2 = retrofit2.http.HeaderMap
