package networking

/** The query parameters that web pages opened by the app get (uid, utm_source, aGP). */
typealias WebQueryParamsProvider = app.di7.QueryParamsSource
