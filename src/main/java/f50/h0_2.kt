package f50

typealias h0_2 = okhttp3.ResponseBody
