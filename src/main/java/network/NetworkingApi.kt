package network

/** The app graph's name for the one Retrofit service that reaches any backend path. */
typealias NetworkingApi = app.di7.ApiService
