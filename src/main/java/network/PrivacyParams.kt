package network

/** The app graph's names for the web query parameters and their source over compliance and uid. */
typealias PrivacyParams = networking.WebQueryParamsProvider

typealias PrivacyParamsImpl = app.di7.UidQueryParamsSource
