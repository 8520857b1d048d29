package b60

typealias f_2 = retrofit2.http.GET
