package kotlinx.coroutines

typealias d_2 = CoroutineDispatcher
