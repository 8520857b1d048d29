package f50

typealias f0_2 = okhttp3.RequestBody
