package b60

typealias t_2 = retrofit2.http.Query
