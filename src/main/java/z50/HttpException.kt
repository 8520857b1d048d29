package z50

typealias HttpException = retrofit2.HttpException
