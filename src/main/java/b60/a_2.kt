package b60

typealias a_2 = retrofit2.http.Body
