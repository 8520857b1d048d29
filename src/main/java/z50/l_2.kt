package z50

typealias l_2 = retrofit2.HttpException
