package b60

typealias s_2 = retrofit2.http.Path
